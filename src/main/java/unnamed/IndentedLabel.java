/*
 * Label that draws its text in a fixed colour at a fixed x, centred vertically in its own row.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class IndentedLabel extends TextElement {
   private final int indent;

   IndentedLabel(String text, Font font, int offset) {
      super(0, text, font);
      // The indent is 10 for every instance.
      this.indent = 10;
   }

   public final void paintContent(Graphics graphics) {
      this.paintWrapped(graphics);
   }

   public final void paintWrapped(Graphics graphics) {
      graphics.setColor(3749173);
      // The x position comes from indent, not textX, so horizontal layout does not move the text.
      graphics.drawString(this.text, this.indent, this.textY + (this.textHeight - graphics.getFont().getHeight() >> 1), 20);
   }
}
