/*
 * Paints a fixed background color before the inherited RankItem content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TintedOverlay extends RankItem {
   TintedOverlay(int x, int y) {
      super(x, y);
   }

   public final void paintContent(Graphics graphics) {
      this.paintBackground(graphics, 15527148);
      super.paintContent(graphics);
   }
}
