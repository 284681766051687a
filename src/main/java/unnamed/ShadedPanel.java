/*
 * List panel that fills its bounds with a fixed colour before the inherited background painting
 * draws over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadedPanel extends ItemList {
   public final void paintBackground(Graphics graphics) {
      graphics.setColor(12105912);
      graphics.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
      super.paintBackground(graphics);
   }
}
