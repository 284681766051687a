/*
 * An image item whose paintOutline draws a one-colour frame around its own layout bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BorderRect extends ImageItem {
   BorderRect(Image image) {
      super(0, image);
   }

   public final void paintOutline(Graphics graphics, int color) {
      graphics.setColor(color);
      // drawRect covers w+1 by h+1 pixels, so subtracting 1 keeps the frame inside the item: a
      // 40-wide item gets a 40-pixel-wide frame.
      graphics.drawRect(this.textX, this.textY, this.textWidth - 1, this.textHeight - 1);
   }
}
