/*
 * Shared font settings, built once at class load: a plain small system font, its line height, and
 * lineLimit.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {

    public static int lineLimit;
    public static final Font smallFont;
    public static int fontHeight;

    static {
        lineLimit = 40;
        smallFont = Font.getFont(0, 0, 8);
        fontHeight = smallFont.getHeight();
    }
}
