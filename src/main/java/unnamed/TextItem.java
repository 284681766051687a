package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A run of text laid out by a TextBlock (append, addLine); a null font paints in the block's font.
 */
public class TextItem extends TextElement {
   public TextItem(int color, String text, Font font) {
      super(color, text, font);
   }
}
