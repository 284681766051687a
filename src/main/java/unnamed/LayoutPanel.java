/*
 * Base container that sizes itself from the screen and draws its child elements inside an inner
 * clip rectangle. render paints the panel, sets the clip, then renders the children in insertion
 * order.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

public class LayoutPanel extends Element {
   public Vector children = new Vector();
   public int itemWidth;
   public int itemHeight;
   public int offsetX;
   public int offsetY;
   public int clipX;
   public int clipY;
   public int clipWidth;
   public int clipHeight;
   private String title;

   public LayoutPanel() {
      this.layout((byte)0);
   }

   /**
    * Mode 0 fills the screen. Mode 1 is centred, two thirds wide and one third high. Mode 4 is
    * eight ninths wide and three fifths high, and sits one third of the spare height down. Other
    * modes keep the previous size. Example at 240x320 in mode 1: the panel is 160x106 at (40,
    * 107), and its clip starts at x 41 with width 158.
    */
   public final void layout(byte mode) {
      short screenW = AppStatus.screenWidth;
      short screenH = AppStatus.screenHeight;
      short width = screenW;
      byte kind = mode;
      LayoutPanel panel = this;
      if (kind == 0) {
         mode = 0;
         panel.offsetY = 0;
         panel.offsetX = mode;
         panel.itemWidth = width;
         panel.itemHeight = screenH;
      } else if (kind == 1) {
         panel.itemWidth = (width << 1) / 3;
         panel.itemHeight = screenH / 3;
         panel.offsetX = width - panel.itemWidth >> 1;
         panel.offsetY = screenH - panel.itemHeight >> 1;
      } else if (kind == 4) {
         panel.itemWidth = (width << 3) / 9;
         panel.itemHeight = screenH * 3 / 5;
         panel.offsetX = width - panel.itemWidth >> 1;
         panel.offsetY = (screenH - panel.itemHeight) / 3;
      }

      LayoutPanel self = panel;
      panel.title = null;
      self.clipX = self.offsetX + 1;
      self.clipWidth = self.itemWidth - 2;
      // The clip rectangle is inset one pixel on every side and by UiStyle.margin at the top and
      // the bottom.
      self.clipY = self.offsetY + 1 + UiStyle.margin;
      self.clipHeight = self.itemHeight - 1 - 1 - UiStyle.margin - UiStyle.margin;
   }

   public void paint(Graphics g) {
   }

   public void render(Graphics g) {
      this.paint(g);
      LayoutPanel panel = this;
      g.setClip(panel.clipX, panel.clipY, panel.clipWidth, panel.clipHeight);

      for(int i = 0; i < panel.children.size(); ++i) {
         ((Element)panel.children.elementAt(i)).render(g);
      }

   }
}
