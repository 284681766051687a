/*
 * Rank item whose outline stops 5 pixels short of BorderRect's: with a width of 100 the frame is
 * 95 pixels wide.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class InsetBorder extends RankItem {
   public final void paintOutline(Graphics graphics, int color) {
      graphics.setColor(color);
      graphics.drawRect(this.textX, this.textY, this.textWidth - 6, this.textHeight - 1);
   }
}
