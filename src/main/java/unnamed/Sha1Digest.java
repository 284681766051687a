/*
 * Computes the 20-byte SHA-1 digest of a byte array. digest first pads the input to a multiple of
 * 64 bytes. It then runs each 64-byte block through the 80-step compression and adds the result
 * into workState. Finally it writes workState out big-endian. workState is reset from initialState
 * at the start of every call, so one instance can hash successive messages; words is scratch space
 * that each block reuses.
 */
package unnamed;

public final class Sha1Digest {
   /**
    * The five standard SHA-1 starting chaining values.
    */
   private final int[] initialState = new int[]{1732584193, -271733879, -1732584194, 271733878, -1009589776};
   private int[] workState = new int[5];
   private int[] words = new int[80];

   /**
    * Rotates left by the given number of bits; the callers pass 1, 5 or 30.
    */
   private static int rotateLeft(int value, int bits) {
      return value << bits | value >>> 32 - bits;
   }

   public final byte[] digest(byte[] input) {
      System.arraycopy(this.initialState, 0, this.workState, 0, this.initialState.length);
      int length = input.length;
      // Padding adds a 0x80 byte, zeroCount zero bytes and an 8-byte length, so the total is a
      // multiple of 64: 3 input bytes get 52 zeros and make 64 bytes; 60 input bytes get 59 zeros
      // and make 128 bytes.
      int remainder = length % 64;
      int zeroCount;
      int paddedLength;
      if(remainder < 56) {
         zeroCount = 55 - remainder;
         paddedLength = length - remainder + 64;
      } else if(remainder == 56) {
         zeroCount = 63;
         paddedLength = length + 8 + 64;
      } else {
         zeroCount = 63 - remainder + 56;
         paddedLength = length + 64 - remainder + 64;
      }

      byte[] padded = new byte[paddedLength];
      System.arraycopy(input, 0, padded, 0, length);
      int pos = length;
      padded[pos++] = -128;

      for(int i = 0; i < zeroCount; ++i) {
         padded[pos++] = 0;
      }

      // message length in bits, big-endian
      long bitLength = (long)length << 3;
      // The length was widened to long before the shift, so inputs of 2^28 bytes or more do not
      // overflow. The bytes are extracted from low to high here and stored from high to low below.
      byte length0 = (byte)((int)(bitLength & 255L));
      byte length1 = (byte)((int)(bitLength >> 8 & 255L));
      byte length2 = (byte)((int)(bitLength >> 16 & 255L));
      byte length3 = (byte)((int)(bitLength >> 24 & 255L));
      byte length4 = (byte)((int)(bitLength >> 32 & 255L));
      byte length5 = (byte)((int)(bitLength >> 40 & 255L));
      byte length6 = (byte)((int)(bitLength >> 48 & 255L));
      padded[pos++] = (byte)((int)(bitLength >> 56));
      padded[pos++] = length6;
      padded[pos++] = length5;
      padded[pos++] = length4;
      padded[pos++] = length3;
      padded[pos++] = length2;
      padded[pos++] = length1;
      padded[pos] = length0;
      // An empty input still gives one block: 0x80, 55 zeros and a length of zero.
      int blockCount = padded.length / 64;

      for(int block = 0; block < blockCount; ++block) {
         for(int i = 0; i < 16; ++i) {
            // Word i of block b starts at byte 64b + 4i; each of its four bytes is masked to
            // unsigned and packed big-endian.
            int offset = (block << 6) + (i << 2);
            this.words[i] = (padded[offset] & 255) << 24 | (padded[offset + 1] & 255) << 16 | (padded[offset + 2] & 255) << 8 | padded[offset + 3] & 255;
         }

         // Expands the 16 message words to 80; each new word is the XOR of four earlier words,
         // rotated left by 1.
         for(int i = 16; i <= 79; ++i) {
            this.words[i] = rotateLeft(this.words[i - 3] ^ this.words[i - 8] ^ this.words[i - 14] ^ this.words[i - 16], 1);
         }

         int[] state = new int[5];

         for(int i = 0; i < state.length; ++i) {
            state[i] = this.workState[i];
         }

         // Steps 0 to 19 use the choose function, steps 20 to 39 and 60 to 79 use parity, and
         // steps 40 to 59 use majority, each group with its own standard constant.
         for(int i = 0; i <= 19; ++i) {
            int temp = rotateLeft(state[0], 5) + (state[1] & state[2] | ~state[1] & state[3]) + state[4] + this.words[i] + 1518500249;
            state[4] = state[3];
            state[3] = state[2];
            state[2] = rotateLeft(state[1], 30);
            state[1] = state[0];
            state[0] = temp;
         }

         for(int i = 20; i <= 39; ++i) {
            int temp = rotateLeft(state[0], 5) + (state[1] ^ state[2] ^ state[3]) + state[4] + this.words[i] + 1859775393;
            state[4] = state[3];
            state[3] = state[2];
            state[2] = rotateLeft(state[1], 30);
            state[1] = state[0];
            state[0] = temp;
         }

         for(int i = 40; i <= 59; ++i) {
            int temp = rotateLeft(state[0], 5) + (state[1] & state[2] | state[1] & state[3] | state[2] & state[3]) + state[4] + this.words[i] - 1894007588;
            state[4] = state[3];
            state[3] = state[2];
            state[2] = rotateLeft(state[1], 30);
            state[1] = state[0];
            state[0] = temp;
         }

         for(int i = 60; i <= 79; ++i) {
            int temp = rotateLeft(state[0], 5) + (state[1] ^ state[2] ^ state[3]) + state[4] + this.words[i] - 899497514;
            state[4] = state[3];
            state[3] = state[2];
            state[2] = rotateLeft(state[1], 30);
            state[1] = state[0];
            state[0] = temp;
         }

         // Adding each block's result into workState chains the blocks; int overflow wraps, which
         // gives the sum modulo 2^32 that SHA-1 requires.
         for(int i = 0; i < state.length; ++i) {
            this.workState[i] = this.workState[i] + state[i];
         }

         for(int i = 0; i < this.words.length; ++i) {
            this.words[i] = 0;
         }
      }

      byte[] result = new byte[20];

      for(int i = 0; i < this.workState.length; ++i) {
         int value = this.workState[i];
         int offset = i << 2;
         // Using >> or >>> here gives the same result, because the byte cast keeps only the low 8
         // bits.
         result[offset] = (byte)(value >> 24);
         result[offset + 1] = (byte)(value >>> 16);
         result[offset + 2] = (byte)(value >>> 8);
         result[offset + 3] = (byte)value;
      }

      return result;
   }
}
