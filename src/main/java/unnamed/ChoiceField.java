package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

/**
 * A one-line value box; its text is set by the screen (from arrows or the text entry). Fire calls
 * owner.onAction(this, 0).
 */
public class ChoiceField extends TextElement {
   /** Left inset of the text inside the box. */
   public int textOffset = 4;

   public ChoiceField(String text, Font font, int width) {
      super(0, text);
      this.font = font;
      this.textWidth = width;
      this.textHeight = font.getHeight() + 4;
   }

   public void paintContent(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
      g.setColor(this.focused ? 4158986 : 11908533);
      g.drawRect(this.textX, this.textY, this.textWidth - 1, this.textHeight - 1);
      if (this.text != null) {
         int cx = g.getClipX();
         int cy = g.getClipY();
         int cw = g.getClipWidth();
         int ch = g.getClipHeight();
         g.clipRect(this.textX + 1, this.textY, this.textWidth - 2, this.textHeight);
         g.setFont(this.font);
         g.setColor(0);
         g.drawString(this.text, this.textX + this.textOffset, this.textY + (this.textHeight - this.font.getHeight() >> 1), 20);
         g.setClip(cx, cy, cw, ch);
      }
   }

   public void update() {
      if (AppStatus.state == 8 && this.owner != null) {
         this.owner.onAction(this, 0);
      }
   }
}
