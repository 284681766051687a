package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;

/**
 * Text helpers.
 */
public final class StringUtil {
   /**
    * Breaks text into lines no wider than width in font, character by character; lineBreak forces
    * a new line. Returns the lines as Strings.
    */
   public static Vector wrap(String text, Font font, int width, String lineBreak) {
      Vector lines = new Vector();
      int start = 0;
      int lineWidth = 0;

      for(int i = 0; i < text.length(); ++i) {
         if(text.startsWith(lineBreak, i)) {
            lines.addElement(text.substring(start, i));
            i += lineBreak.length() - 1;
            start = i + 1;
            lineWidth = 0;
         } else {
            int charWidth = font.charWidth(text.charAt(i));
            if(lineWidth + charWidth > width && i > start) {
               lines.addElement(text.substring(start, i));
               start = i;
               lineWidth = 0;
            }

            lineWidth += charWidth;
         }
      }

      lines.addElement(text.substring(start));
      return lines;
   }

   /** The pieces of text between separators, empty ones included. */
   public static String[] split(String text, String separator) {
      return GameHelper.splitString(text, separator);
   }

   /** The whole stream as UTF-8 text; the stream is closed. */
   public static String read(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      for(int count; (count = in.read(buffer)) > 0; ) {
         out.write(buffer, 0, count);
      }

      in.close();
      return new String(out.toByteArray(), "UTF-8");
   }
}
