/*
 * Shared fonts, colour tables and spacing values, all computed once in the static initializer. The
 * fonts all use the system face: small plain, medium plain (twice), small bold and large bold.
 * padding depends on AppStatus.screenWidth, so that value must be set before this class is first
 * used.
 */
package unnamed;

import engine.base.AppStatus;
import javax.microedition.lcdui.Font;

public final class UiStyle {
   private static char sampleChar;
   public static final Font smallFont;
   public static final Font normalFont;
   public static final Font defaultFont;
   public static final Font boldSmallFont;
   public static final Font boldFont;
   private static Font fallbackFont;
   public static final Font textFont;
   public static final int[] palette;
   public static final int[] colorPalette;
   public static byte padding;
   public static byte margin;
   public static final byte lineHeight;

   static {
      sampleChar = '\u6ed5';
      smallFont = Font.getFont(0, 0, 8);
      normalFont = Font.getFont(0, 0, 0);
      defaultFont = Font.getFont(0, 0, 0);
      boldSmallFont = Font.getFont(0, 1, 8);
      boldFont = Font.getFont(0, 1, 16);
      normalFont.charWidth(sampleChar);
      defaultFont.charWidth(sampleChar);
      defaultFont.getHeight();
      fallbackFont = defaultFont;
      textFont = normalFont;
      palette = new int[]{1197672, 2171169, 9157837, 12933246};
      int[] unusedColors = new int[]{14086142, 13027014, 14873594, 16573678};
      unusedColors = new int[]{1730198, 5197647, 7325942, 15164039};
      unusedColors = new int[]{7390199, 9605778, 12642815, 16485804};
      unusedColors = new int[]{12049393, 16692513, 16773577, 16639983};
      unusedColors = new int[]{1657708, 2368291, 16309383, 16035017};
      // colorPalette ends up as {8535, 0, 8535, 7929894}; index 1 is never assigned, so it stays
      // 0.
      int[] colors = new int[4];
      colors[0] = 8535;
      colors[2] = 8535;
      colors[3] = 7929894;
      colorPalette = colors;
      unusedColors = new int[]{10868211, 10066329, 8535, 7929894};
      unusedColors = new int[]{3113913, 6447714, 2396354, 10168646};
      padding = 10;
      margin = 4;
      if(AppStatus.screenWidth < 240) {
         padding = 2;
      }

      // lineHeight is fixed when the class loads, so later changes to padding do not affect it; a
      // 16-pixel font gives 31 on a 240-wide screen and 23 on a narrower one.
      lineHeight = (byte)(5 + fallbackFont.getHeight() + padding);
   }
}
