/*
 * Text label that, while it is the focused item, paints a filled box behind itself and then draws
 * its text centred vertically.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class HighlightLabel extends TextElement {
   HighlightLabel(String text, Font font) {
      super(0, text, font);
   }

   public final void paintContent(Graphics graphics) {
      if(TextStyle.focusedItem() == this) {
         // The fill colour depends on TextStyle.highlight; the box reaches 2 pixels past each side
         // of the text.
         if(TextStyle.highlight) {
            graphics.setColor(4158986);
         } else {
            graphics.setColor(16777215);
         }

         graphics.fillRect(this.textX - 2, this.textY + 1, this.textWidth + 2 + 2, this.textHeight - 1);
      }

      graphics.setColor(0);
      // The subtraction happens before the shift, so a 21-pixel item with a 15-pixel font gets a y
      // offset of 3; anchor 20 is TOP|LEFT.
      graphics.drawString(this.text, this.textX, this.textY + (this.textHeight - graphics.getFont().getHeight() >> 1), 20);
   }
}
