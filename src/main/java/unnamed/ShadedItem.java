/*
 * A RankItem whose paint fills the background through paintBackground before the usual drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShadedItem extends RankItem {
   ShadedItem(int x, int y) {
      super(x, y);
   }

   public final void paint(Graphics g) {
      this.paintBackground(g, 15527148);
      super.paint(g);
   }
}
