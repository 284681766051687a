package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line label; text wider than its box scrolls sideways, one pixel a frame.
 */
public class ScrollText extends TextElement {
   private int shift;

   public ScrollText(String text, Font font, int margin) {
      super(0, text, font);
      this.textWidth += margin;
   }

   public void paintContent(Graphics g) {
      int over = this.font.stringWidth(this.text) - this.textWidth;
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      g.clipRect(this.textX, this.textY, this.textWidth, this.textHeight);
      g.setFont(this.font);
      g.setColor(this.color);
      int x = this.textX;
      if (over > 0) {
         // Pauses 20 frames at each end of the run.
         this.shift = (this.shift + 1) % (over + 40);
         x -= Math.min(over, Math.max(0, this.shift - 20));
      }

      g.drawString(this.text, x, this.textY + (this.textHeight - this.font.getHeight() >> 1), 20);
      g.setClip(cx, cy, cw, ch);
   }
}
