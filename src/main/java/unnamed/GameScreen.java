/*
 * Draws the shared screen furniture for a 240 by 320 canvas: soft-key tabs, digit-image numbers, a
 * growing panel, a tip box, rising score popups and a full-screen fade. The animated draw methods
 * move their animation one step per call, so the caller's frame rate sets the speed. The show and
 * start methods (showPopup, showTip, addScorePopup, startFade) mostly just set fields that the
 * matching draw method then animates. Progress and options are written with DataOutputStream into
 * App.instance.storage records 1 and 3, and loadProgress reads record 1 back in the same field
 * order into the shared GameData.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
   public boolean soundOn;
   public GameData gameData;
   public int fadePhase;
   Random random;
   private int slotCount = 4;
   /**
    * Two halves of slotCount entries each; the constructor fills only the second half.
    */
   private int[] slotValues = new int[this.slotCount << 1];
   private Image[] softKeyFrames;
   private Image[] commandImages;
   /**
    * 0 hidden, 1 sliding in, 2 sliding out, 3 fully shown; drawSlide draws nothing in state 0.
    */
   public int softKeyState;
   /**
    * Pixels the soft-key tab has slid in from its screen edge; settles at 52 when shown.
    */
   private int softKeyOffset;
   public int cursor;
   public Item2[] items;
   Image backImage;
   Image frontImage;
   public int offsetX;
   public int offsetY;
   int[] stepTable;
   int[] delayTable;
   int frame;
   private boolean panelVisible;
   private int panelX;
   private int panelY;
   public int panelWidth;
   public int panelHeight;
   public int panelTargetWidth;
   public int panelTargetHeight;
   boolean tipTextVisible;
   int tipIndex;
   public String[] messages;
   private Vector tipLines;
   boolean tipVisible;
   /**
    * 0 makes drawTip grow the box, 1 makes it shrink and then hide.
    */
   int tipState;
   /**
    * Half-width growth of the tip box beyond its 20-pixel core, from 0 up to 90.
    */
   private int tipSize;
   /**
    * Next slot to overwrite in the 30-entry popup ring formed by the parallel popup arrays.
    */
   private int popupIndex;
   private int[] popupTimers;
   private int[] popupTypes;
   private int[] popupX;
   private int[] popupY;
   private int[] popupValues;
   /**
    * Per-channel offsets added to fadeFrom's color, moving toward fadeTo as drawFade runs.
    */
   private int redDelta;
   private int greenDelta;
   private int blueDelta;
   /**
    * Opacity of the fade overlay, kept between 0 and 255 by drawFade.
    */
   private int alpha;
   /**
    * Counts drawFade calls after a fade has stopped; no method here resets it.
    */
   private int fadeCounter;
   private int fadeFrom;
   private int fadeTo;
   private int fadeSteps;
   public boolean fading;
   private boolean fadingOut;
   private boolean fadeOutAfter;
   private boolean blend;
   public Image[] smallDigits;
   public Image[] digits;
   public Image[] mediumDigits;
   private Image[] largeDigits;
   private Image[] plusDigits;
   private Image[] minusDigits;
   private Image[] panelFrame;
   private Image[] tipFrame;
   Image shadeImage;

   public GameScreen() {
      this.stepTable = new int[]{5, -4, 0, 5, 2, 0};
      this.delayTable = new int[]{0, 0, 0, 0, 5, 20};
      this.messages = new String[]{"无法建造", "金钱不足", "无法升级", "已满级", "确定学习？", "技能值不足", "已学会", "请按导航提示操作", "请建造剑士", "请移动到光标指定位置", "请点击确定键或者数字键5打开建造菜单", "请点击确定键或数字键5打开升级菜单", "请选择升级选项", "剑士目前处于封锁状态", "游侠目前处于封锁状态", "魔法学徒目前处于封锁状态", "牧师目前处于封锁状态", "投石车目前处于封锁状态", "已开启", "技能点已满", "无存档", "已达到上限", "金钱上限为9999，此时购买会损失部分金钱"};
      this.popupTimers = new int[30];
      this.popupTypes = new int[30];
      this.popupX = new int[30];
      this.popupY = new int[30];
      this.popupValues = new int[30];
      this.loadImages();
      this.gameData = new GameData();
      this.random = new Random();

      // With slotCount 4 this sets indices 4 to 7 to 4, 2, 2, 2; indices 0 to 3 keep their default
      // 0.
      for(int slot = 0; slot < this.slotCount; ++slot) {
         if(slot == 0) {
            this.slotValues[slot + this.slotCount] = 4;
         } else {
            this.slotValues[slot + this.slotCount] = 2;
         }
      }

   }

   /**
    * Draws one soft-key tab with a command image and moves softKeyState's slide by 11 pixels per
    * call; side values other than 0 and 1 draw nothing but still animate.
    */
   public final void drawSlide(Graphics graphics, int side, int command) {
      if(this.softKeyState > 0) {
         if(side == 0) {
            // Side 0 is anchored bottom-right (anchor 40) at x = offset, so at offset 0 it lies
            // fully off the left edge and slides right; side 1 mirrors this from x = 240 with a
            // bottom-left anchor (36).
            graphics.drawImage(this.softKeyFrames[0], 0 + this.softKeyOffset, 320, 40);
            graphics.drawImage(this.commandImages[command], -25 + this.softKeyOffset, 318, 40);
         } else if(side == 1) {
            graphics.drawImage(this.softKeyFrames[1], 240 - this.softKeyOffset, 320, 36);
            graphics.drawImage(this.commandImages[command], 265 - this.softKeyOffset, 318, 36);
         }

         // Sliding in goes 0, 11, 22, 33, 44, 55, then is clamped back to 52 on the next call and
         // becomes state 3; sliding out goes 52, 41, 30, 19, 8, -3, then is clamped to 0 and
         // becomes state 0.
         if(this.softKeyState == 1) {
            if(this.softKeyOffset < 52) {
               this.softKeyOffset += 11;
            } else {
               this.softKeyOffset = 52;
               this.softKeyState = 3;
            }
         } else if(this.softKeyState == 2) {
            if(this.softKeyOffset > 0) {
               this.softKeyOffset -= 11;
            } else {
               this.softKeyOffset = 0;
               this.softKeyState = 0;
            }
         }
      }

   }

   // Non-negative random value below the given bound.
   public final int nextRandom(int bound) {
      // The unsigned shift clears the sign bit before the remainder; a bound of zero throws
      // ArithmeticException.
      return(this.random.nextInt() >>> 1) % bound;
   }

   /**
    * Right-aligned: digits are drawn from the lowest upward, each right-anchored (24) and 5 pixels
    * further left; 305 at x=100 puts 5 at 100, 0 at 95 and 3 at 90. Negative values are drawn as
    * 0.
    */
   public final void drawSmallNumberRight(Graphics graphics, int x, int y, int value) {
      if(value < 0) {
         value = 0;
      }

      int divisor = 1;

      // The decimal string's length gives the digit count, so value 0 still draws one digit.
      for(int length = (new StringBuffer()).append(value).toString().length(); length > 0; --length) {
         graphics.drawImage(this.smallDigits[value / divisor % 10], x, y, 24);
         divisor *= 10;
         x -= 5;
      }

   }

   /**
    * Left-aligned counterpart: each decimal character indexes smallDigits, top-left anchored,
    * advancing 5 pixels to the right.
    */
   public final void drawSmallNumber(Graphics graphics, int x, int y, int value) {
      if(value < 0) {
         value = 0;
      }

      String text = (new StringBuffer(String.valueOf(value))).toString();

      for(int digit = 0; digit < text.length(); ++digit) {
         graphics.drawImage(this.smallDigits[Integer.parseInt(text.substring(digit, digit + 1))], x, y, 20);
         x += 5;
      }

   }

   /**
    * Same right-aligned scheme as drawSmallNumberRight with mediumDigits and a 7-pixel step.
    */
   public final void drawMediumNumberRight(Graphics graphics, int x, int y, int value) {
      if(value < 0) {
         value = 0;
      }

      int divisor = 1;

      for(int length = (new StringBuffer()).append(value).toString().length(); length > 0; --length) {
         graphics.drawImage(this.mediumDigits[value / divisor % 10], x, y, 24);
         divisor *= 10;
         x -= 7;
      }

   }

   /**
    * Left-aligned mediumDigits with a 7-pixel advance; negatives clamp to 0.
    */
   public final void drawMediumNumber(Graphics graphics, int x, int y, int value) {
      if(value < 0) {
         value = 0;
      }

      String text = (new StringBuffer(String.valueOf(value))).toString();

      for(int digit = 0; digit < text.length(); ++digit) {
         graphics.drawImage(this.mediumDigits[Integer.parseInt(text.substring(digit, digit + 1))], x, y, 20);
         x += 7;
      }

   }

   /**
    * Right-aligned largeDigits with a 9-pixel step, lowest digit at x.
    */
   public final void drawLargeNumberRight(Graphics graphics, int x, int y, int value) {
      if(value < 0) {
         value = 0;
      }

      int divisor = 1;

      for(int length = (new StringBuffer()).append(value).toString().length(); length > 0; --length) {
         graphics.drawImage(this.largeDigits[value / divisor % 10], x, y, 24);
         divisor *= 10;
         x -= 9;
      }

   }

   /**
    * Resets the panel to a 21 by 21 box at (45, 270); drawPanel then grows it toward 150 by 50.
    */
   public final void showPopup(int x, int y, int width, int height) {
      this.panelVisible = true;
      this.panelX = 45;
      this.panelY = 270;
      this.panelWidth = 21;
      this.panelHeight = 21;
      this.panelTargetWidth = 150;
      this.panelTargetHeight = 50;
   }

   public final void drawPanel(Graphics graphics) {
      if(this.panelVisible) {
         // Fills the interior with panelFrame[4] in 10-pixel tiles, one per whole 10 pixels of the
         // current size.
         for(int column = 0; column < this.panelWidth / 10; ++column) {
            for(int row = 0; row < this.panelHeight / 10; ++row) {
               graphics.drawImage(this.panelFrame[4], this.panelX + 1 + column * 10, this.panelY + 1 + row * 10, 20);
            }
         }

         // Border strips start 9 pixels in from each corner so the four corner images drawn after
         // them cover the ends; the outer 3-pixel strip is overdrawn by a 1-pixel inner line.
         graphics.setColor(12863293);
         graphics.fillRect(this.panelX + 9, this.panelY, this.panelWidth - 18, 3);
         graphics.fillRect(this.panelX + 9, this.panelY + this.panelHeight - 3, this.panelWidth - 18, 3);
         graphics.fillRect(this.panelX, this.panelY + 9, 3, this.panelHeight - 18);
         graphics.fillRect(this.panelX + this.panelWidth - 3, this.panelY + 9, 3, this.panelHeight - 18);
         graphics.setColor(16157991);
         graphics.fillRect(this.panelX + 9, this.panelY + 1, this.panelWidth - 18, 1);
         graphics.fillRect(this.panelX + 9, this.panelY + this.panelHeight - 2, this.panelWidth - 18, 1);
         graphics.fillRect(this.panelX + 1, this.panelY + 9, 1, this.panelHeight - 18);
         graphics.fillRect(this.panelX + this.panelWidth - 2, this.panelY + 9, 1, this.panelHeight - 18);
         graphics.drawImage(this.panelFrame[0], this.panelX, this.panelY, 20);
         graphics.drawImage(this.panelFrame[1], this.panelX + this.panelWidth, this.panelY, 24);
         graphics.drawImage(this.panelFrame[2], this.panelX, this.panelY + this.panelHeight, 36);
         graphics.drawImage(this.panelFrame[3], this.panelX + this.panelWidth, this.panelY + this.panelHeight, 40);
         // Growth runs after drawing, so the box is drawn at its old size; width goes 21, 31 …
         // 141, 151 and height 21, 31, 41, 51, each ending up to 9 pixels past its target.
         if(this.panelWidth < this.panelTargetWidth) {
            this.panelWidth += 10;
         }

         if(this.panelHeight < this.panelTargetHeight) {
            this.panelHeight += 10;
         }
      }

   }

   /**
    * Resets the box to grow from its current size and wraps the chosen message into lines at most
    * 180 pixels wide, splitting also at "~".
    */
   public final void showTip(int tipIndex) {
      this.tipVisible = true;
      this.tipState = 0;
      this.tipIndex = tipIndex;
      this.tipLines = StringUtil.wrap(this.messages[this.tipIndex], Fonts.smallFont, 180, "~");
   }

   public final void drawTip(Graphics graphics) {
      if(this.tipVisible) {
         graphics.setColor(13391400);
         // The box spans x from 110 - tipSize to 130 + tipSize, so when fully open (90) it covers
         // 20 to 220, centered on 120; its top sits half the line count (integer division) of line
         // heights above y 160, and its height is the lines plus 30 pixels.
         graphics.fillRect(110 - this.tipSize, 160 - this.tipLines.size() / 2 * Fonts.fontHeight, (this.tipSize << 1) + 20, this.tipLines.size() * Fonts.fontHeight + 30);
         graphics.drawImage(this.tipFrame[0], 110 - this.tipSize, 160 - this.tipLines.size() / 2 * Fonts.fontHeight, 20);
         graphics.drawImage(this.tipFrame[1], 130 + this.tipSize, 160 - this.tipLines.size() / 2 * Fonts.fontHeight, 24);
         graphics.drawImage(this.tipFrame[2], 110 - this.tipSize, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + this.tipLines.size() * Fonts.fontHeight + 30, 36);
         graphics.drawImage(this.tipFrame[3], 130 + this.tipSize, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + this.tipLines.size() * Fonts.fontHeight + 30, 40);
         graphics.setColor(8991557);
         graphics.fillRect(110 - this.tipSize + 9, 160 - this.tipLines.size() / 2 * Fonts.fontHeight, 2 + (this.tipSize << 1), 4);
         graphics.fillRect(110 - this.tipSize + 9, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + this.tipLines.size() * Fonts.fontHeight + 30 - 4, 2 + (this.tipSize << 1), 4);
         graphics.fillRect(110 - this.tipSize, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + 9, 4, this.tipLines.size() * Fonts.fontHeight + 30 - 18);
         graphics.fillRect(130 + this.tipSize - 4, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + 9, 4, this.tipLines.size() * Fonts.fontHeight + 30 - 18);
         graphics.setColor(16173095);
         graphics.fillRect(110 - this.tipSize + 9, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + 1, 2 + (this.tipSize << 1), 2);
         graphics.fillRect(110 - this.tipSize + 9, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + this.tipLines.size() * Fonts.fontHeight + 30 - 4 + 1, 2 + (this.tipSize << 1), 2);
         graphics.fillRect(110 - this.tipSize + 1, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + 9, 2, this.tipLines.size() * Fonts.fontHeight + 30 - 18);
         graphics.fillRect(130 + this.tipSize - 4 + 1, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + 9, 2, this.tipLines.size() * Fonts.fontHeight + 30 - 18);
         // Text appears only once the box is fully open and growth has flagged it visible.
         if(this.tipSize >= 90 && this.tipTextVisible) {
            graphics.setColor(16777215);

            for(int line = 0; line < this.tipLines.size(); ++line) {
               // Several lines are left-aligned at x 30; a single line is centered at x 120 with
               // anchor 17 (top, horizontal center).
               if(this.tipLines.size() > 1) {
                  graphics.drawString((String)this.tipLines.elementAt(line), 30, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + line * Fonts.fontHeight + 15, 20);
               } else {
                  graphics.drawString((String)this.tipLines.elementAt(line), 120, 160 - this.tipLines.size() / 2 * Fonts.fontHeight + 15, 17);
               }
            }
         }

         // Growing from 0 goes 20, 40, 60, 80, 100; the overshoot past 90 is clamped and is the
         // step that makes the text visible.
         if(this.tipState == 0) {
            if(this.tipSize < 90) {
               this.tipSize += 20;
               if(this.tipSize > 90) {
                  this.tipSize = 90;
                  this.tipTextVisible = true;
               }
            }
         } else if(this.tipState == 1 && this.tipSize > 0) {
            this.tipSize -= 20;
            if(this.tipSize <= 0) {
               this.tipSize = 0;
               this.tipVisible = false;
               this.tipTextVisible = false;
            }
         }
      }

   }

   public final void drawShade(Graphics graphics) {
      // Seventeen 20-pixel rows cover 340 pixels, enough for the 320-pixel screen height.
      for(int row = 0; row < 17; ++row) {
         graphics.drawImage(this.shadeImage, 0, row * 20, 20);
      }

   }

   /**
    * Writes into the current ring slot even if that popup is still showing, so the 31st popup
    * replaces the oldest one.
    */
   public final void addScorePopup(int x, int y, int value, int type) {
      this.popupTypes[this.popupIndex] = type;
      this.popupX[this.popupIndex] = x;
      this.popupY[this.popupIndex] = y;
      this.popupValues[this.popupIndex] = value;
      // Popups live 20 draw calls and rise 2 pixels per call, 40 pixels in all.
      this.popupTimers[this.popupIndex] = 20;
      if(this.popupIndex < this.popupTypes.length - 1) {
         ++this.popupIndex;
      } else {
         this.popupIndex = 0;
      }

   }

   /**
    * Type 0 popups use plusDigits, any other type uses minusDigits; every position is shifted left
    * by gameData.kills and up by gameData.tick when drawn.
    */
   public final void drawScorePopups(Graphics graphics) {
      for(int i = 0; i < this.popupTypes.length; ++i) {
         if(this.popupTimers[i] > 0) {
            if(this.popupTypes[i] == 0) {
               int x = this.popupX[i] - this.gameData.kills;
               int y = this.popupY[i] - this.gameData.tick;
               int value = this.popupValues[i];
               if(value < 0) {
                  value = 0;
               }

               String text = (new StringBuffer(String.valueOf(value))).toString();

               for(int digit = 0; digit < text.length(); ++digit) {
                  graphics.drawImage(this.plusDigits[Integer.parseInt(text.substring(digit, digit + 1))], x, y, 20);
                  x += 5;
               }

               // Index 10 is the sign glyph, right-anchored at the popup's x so it sits just left
               // of the first digit.
               graphics.drawImage(this.plusDigits[10], this.popupX[i] - this.gameData.kills, this.popupY[i] + 1 - this.gameData.tick, 24);
            } else {
               this.drawMinusNumber(graphics, this.popupX[i] - this.gameData.kills, this.popupY[i] - this.gameData.tick, this.popupValues[i]);
               graphics.drawImage(this.minusDigits[10], this.popupX[i] - this.gameData.kills, this.popupY[i] + 2 - this.gameData.tick, 24);
            }

            this.popupY[i] -= 2;
            --this.popupTimers[i];
         }
      }

   }

   /**
    * Left-aligned minusDigits with a 5-pixel advance; negatives clamp to 0.
    */
   private void drawMinusNumber(Graphics graphics, int x, int y, int value) {
      if(value < 0) {
         value = 0;
      }

      String text = (new StringBuffer(String.valueOf(value))).toString();

      for(int digit = 0; digit < text.length(); ++digit) {
         graphics.drawImage(this.minusDigits[Integer.parseInt(text.substring(digit, digit + 1))], x, y, 20);
         x += 5;
      }

   }

   /**
    * Paints the whole screen with one color whose channels move from fadeFrom toward fadeTo and
    * whose alpha ramps by 255/steps per call, then handles the end of the fade and the phase-1
    * follow-up.
    */
   public final void drawFade(Graphics graphics) {
      if(this.fading) {
         int steps = this.fadeSteps;
         int fromRed = this.fadeFrom >> 16 & 255;
         int fromGreen = this.fadeFrom >> 8 & 255;
         int fromBlue = this.fadeFrom & 255;
         int toRed = this.fadeTo >> 16 & 255;
         int toGreen = this.fadeTo >> 8 & 255;
         int toBlue = this.fadeTo & 255;
         int redRange = toRed - fromRed;
         int greenRange = toGreen - fromGreen;
         int blueRange = toBlue - fromBlue;
         int[] row = new int[240];
         boolean running = true;
         // A non-positive step count falls back to 3, which also keeps the later divisions and the
         // modulo away from zero.
         if(this.fadeSteps <= 0) {
            steps = 3;
         }

         // Each channel moves by range/steps until it would pass its target, then snaps to the
         // full range; the fade stops moving colors once all three deltas equal their ranges.
         if(this.fadeFrom < this.fadeTo) {
            if(fromRed + this.redDelta < toRed) {
               this.redDelta += redRange / steps;
               if(fromRed + this.redDelta > toRed) {
                  this.redDelta = redRange;
               }
            }

            if(fromGreen + this.greenDelta < toGreen) {
               this.greenDelta += greenRange / steps;
               if(fromGreen + this.greenDelta > toGreen) {
                  this.greenDelta = greenRange;
               }
            }

            if(fromBlue + this.blueDelta < toBlue) {
               this.blueDelta += blueRange / steps;
               if(fromBlue + this.blueDelta > toBlue) {
                  this.blueDelta = blueRange;
               }
            }

            if(this.redDelta == redRange && this.greenDelta == greenRange && this.blueDelta == blueRange) {
               running = false;
            }
         } else if(this.fadeFrom > this.fadeTo) {
            if(fromRed + this.redDelta > toRed) {
               this.redDelta += redRange / steps;
               if(fromRed + this.redDelta < toRed) {
                  this.redDelta = redRange;
               }
            }

            if(fromGreen + this.greenDelta > toGreen) {
               this.greenDelta += greenRange / steps;
               if(fromGreen + this.greenDelta < toGreen) {
                  this.greenDelta = greenRange;
               }
            }

            if(fromBlue + this.blueDelta > toBlue) {
               this.blueDelta += blueRange / steps;
               if(fromBlue + this.blueDelta < toBlue) {
                  this.blueDelta = blueRange;
               }
            }

            if(this.redDelta == redRange && this.greenDelta == greenRange && this.blueDelta == blueRange) {
               running = false;
            }
         } else {
            // Equal colors need no channel motion; without blending nothing visible changes, so
            // the fade stops at once.
            this.blueDelta = 0;
            this.greenDelta = 0;
            this.redDelta = 0;
            if(!this.blend) {
               running = false;
            }
         }

         // A fade-out fade starts from full opacity on its first call and ramps down from there.
         if(this.fadeOutAfter && !this.fadingOut) {
            this.alpha = 255;
            this.fadingOut = true;
         }

         if(this.fadingOut) {
            // With 10 steps alpha moves by 25: fading in goes 25 … 250, then 275 clamps to 255 and
            // stops; fading out goes 230 … 5, then -20 clamps to 0 and stops.
            this.alpha -= 255 / steps;
            if(this.alpha < 0) {
               this.alpha = 0;
               running = false;
            }
         } else {
            this.alpha += 255 / steps;
            if(this.alpha > 255) {
               this.alpha = 255;
               running = false;
            }
         }

         // Shift happens before the mask, so each channel sum is placed in its byte and any
         // overflow above 255 is cut off.
         int color = fromRed + this.redDelta << 16 & 16711680 | fromGreen + this.greenDelta << 8 & '\uff00' | fromBlue + this.blueDelta & 255;

         for(int i = 0; i < row.length; ++i) {
            // Alpha goes into the top byte of every pixel in the shared 240-pixel row.
            row[i] = color | this.alpha << 24;
         }

         // The same row is drawn 320 times, one screen line each, with the blend flag controlling
         // whether alpha is honored.
         for(int rowY = 0; rowY < 320; ++rowY) {
            graphics.drawRGB(row, 0, 240, 0, rowY, 240, 1, this.blend);
         }

         // After the fade stops, its last frame keeps being redrawn until fadeCounter reaches a
         // multiple of steps, since the counter carries over between fades; only then are the
         // deltas, alpha and direction reset.
         if(!running) {
            ++this.fadeCounter;
            if(this.fadeCounter % steps == 0) {
               if(this.gameData.stage != 112) {
                  this.fading = false;
               }

               this.alpha = 0;
               this.blueDelta = 0;
               this.greenDelta = 0;
               this.redDelta = 0;
               this.fadingOut = false;
               // Phase 1 chains straight into a fade-out and moves to phase 2, so this branch
               // fires once per phase-1 fade.
               if(this.fadePhase == 1) {
                  this.startFade(0, 0, 10, true, true);
                  this.fadePhase = 2;
                  if(App.instance.gameView != null) {
                     App.instance.gameView.needsRedraw = true;
                     GameView view = App.instance.gameView;
                     // The view's map index cycles 0, 1, 2, 0.
                     if(view.currentMap < 2) {
                        view.currentMap = view.currentMap + 1;
                     } else {
                        view.currentMap = 0;
                     }
                  }
               }
            }
         }
      }

   }

   // The arguments are ignored: the fade always runs from black to black over ten steps with blending on.
   public final void startFade(int fromColor, int toColor, int steps, boolean blend, boolean fadeOut) {
      this.fadeFrom = 0;
      this.fadeTo = 0;
      this.fadeSteps = 10;
      this.blend = true;
      // Only fadeOut is honored; it decides whether drawFade ramps alpha down from 255 instead of
      // up from 0.
      this.fadeOutAfter = fadeOut;
      this.fading = true;
   }

   public final void saveOptions(int slot) {
      try {
         ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytesOut);
         // Record 3 layout: int attackCount, then boolean soundOn. Failures are only printed.
         out.writeInt(this.gameData.attackCount);
         out.writeBoolean(this.soundOn);
         byte[] bytes = bytesOut.toByteArray();
         App.instance.storage.write(3, bytes, 0, bytes.length);
         out.close();
         bytesOut.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Record 1 layout: stage, attackCount, points, then cooldowns, towerLevels row by row,
    * unlocked and records. No lengths are written, so every array must have the same size when
    * loading.
    */
   public final void saveProgress(int slot) {
      try {
         ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytesOut);
         out.writeInt(this.gameData.stage);
         out.writeInt(this.gameData.attackCount);
         out.writeInt(this.gameData.points);

         for(int i = 0; i < this.gameData.cooldowns.length; ++i) {
            out.writeInt(this.gameData.cooldowns[i]);
         }

         for(int i = 0; i < this.gameData.towerLevels.length; ++i) {
            for(int j = 0; j < this.gameData.towerLevels[i].length; ++j) {
               out.writeInt(this.gameData.towerLevels[i][j]);
            }
         }

         for(int i = 0; i < this.gameData.unlocked.length; ++i) {
            out.writeInt(this.gameData.unlocked[i]);
         }

         for(int i = 0; i < this.gameData.records.length; ++i) {
            out.writeInt(this.gameData.records[i]);
         }

         byte[] bytes = bytesOut.toByteArray();
         // All fields are buffered first and written in one storage call, so an exception while
         // buffering leaves record 1 unchanged.
         App.instance.storage.write(1, bytes, 0, bytes.length);
         out.close();
         bytesOut.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Reads record 1 back in exactly the order saveProgress wrote it; if the stored arrays are
    * shorter than GameData's, the read fails part way, the exception is printed and the fields
    * read so far stay overwritten.
    */
   public final void loadProgress(int slot) {
      try {
         byte[] bytes = App.instance.storage.read(1);
         // Record content equal to the text "0" means no progress is loaded and nothing changes.
         if(!(new String(bytes, 0, bytes.length)).equals("0")) {
            GameView.soundOff = true;
            ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
            DataInputStream in = new DataInputStream(bytesIn);
            this.gameData.stage = in.readInt();
            int savedLevel = in.readInt();
            // The stored attackCount only raises the current one: current 5 and saved 3 keeps 5,
            // saved 7 makes it 7.
            if(this.gameData.attackCount < savedLevel) {
               this.gameData.attackCount = savedLevel;
            }

            this.gameData.points = in.readInt();

            for(int i = 0; i < this.gameData.cooldowns.length; ++i) {
               this.gameData.cooldowns[i] = in.readInt();
            }

            for(int i = 0; i < this.gameData.towerLevels.length; ++i) {
               for(int j = 0; j < this.gameData.towerLevels[i].length; ++j) {
                  this.gameData.towerLevels[i][j] = in.readInt();
               }
            }

            for(int i = 0; i < this.gameData.unlocked.length; ++i) {
               this.gameData.unlocked[i] = in.readInt();
            }

            for(int i = 0; i < this.gameData.records.length; ++i) {
               this.gameData.records[i] = in.readInt();
            }

            in.close();
            bytesIn.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds each image array from a path prefix plus the index and ".png"; an IOException stops
    * loading, leaving that array partly filled and all later arrays null.
    */
   private void loadImages() {
      try {
         this.softKeyFrames = new Image[2];

         int i;
         for(i = 0; i < this.softKeyFrames.length; ++i) {
            this.softKeyFrames[i] = Image.createImage((new StringBuffer("/menu/ruanjiankuang")).append(i).append(".png").toString());
         }

         this.commandImages = new Image[9];

         for(i = 0; i < this.commandImages.length; ++i) {
            this.commandImages[i] = Image.createImage((new StringBuffer("/menu/command")).append(i).append(".png").toString());
         }

         // Eleven images per small, plus and minus set: digits 0 to 9 and, at index 10, the sign
         // glyph that drawScorePopups draws for plus and minus popups.
         this.smallDigits = new Image[11];

         for(i = 0; i < this.smallDigits.length; ++i) {
            this.smallDigits[i] = Image.createImage((new StringBuffer("/xiaoshuzi/shuzi")).append(i).append(".png").toString());
         }

         this.plusDigits = new Image[11];

         for(i = 0; i < this.plusDigits.length; ++i) {
            this.plusDigits[i] = Image.createImage((new StringBuffer("/piaofen/jia")).append(i).append(".png").toString());
         }

         this.minusDigits = new Image[11];

         for(i = 0; i < this.minusDigits.length; ++i) {
            this.minusDigits[i] = Image.createImage((new StringBuffer("/piaofen/jian")).append(i).append(".png").toString());
         }

         this.digits = new Image[10];

         for(i = 0; i < this.digits.length; ++i) {
            this.digits[i] = Image.createImage((new StringBuffer("/shuzi/")).append(i).append(".png").toString());
         }

         this.mediumDigits = new Image[13];

         for(i = 0; i < this.mediumDigits.length; ++i) {
            this.mediumDigits[i] = Image.createImage((new StringBuffer("/zhongshuzi/shuzi")).append(i).append(".png").toString());
         }

         this.largeDigits = new Image[10];

         for(i = 0; i < this.largeDigits.length; ++i) {
            this.largeDigits[i] = Image.createImage((new StringBuffer("/zhongshuzi/")).append(i).append(".png").toString());
         }

         this.panelFrame = new Image[5];

         for(i = 0; i < this.panelFrame.length; ++i) {
            this.panelFrame[i] = Image.createImage((new StringBuffer("/game1/toumingkuang")).append(i).append(".png").toString());
         }

         this.tipFrame = new Image[4];

         for(i = 0; i < this.tipFrame.length; ++i) {
            this.tipFrame[i] = Image.createImage((new StringBuffer("/game1/tishikuang")).append(i).append(".png").toString());
         }

         this.shadeImage = Image.createImage("/game1/touming.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
