/*
 * Draws a button sized to its text, with padding and an outline. It reports fire to its owner only
 * while enabled.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

/**
 * A push button: grey with dark text, filled with the link colour while focused, greyed out when
 * not enabled. Fire calls owner.onAction(this, 0).
 */
public class Button extends TextElement {
   public Button(String text, Font font) {
      // The default width is the text plus 12 px, 6 on each side.
      this(text, font, font.stringWidth(text) + 12);
   }

   public Button(String text, Font font, int width) {
      super(0, text, font);
      this.textWidth = width;
      // The height is the font height plus 6 px, 3 above and 3 below.
      this.textHeight = font.getHeight() + 6;
   }

   public static Button create(String text, Font font) {
      return new Button(text, font);
   }

   public void paintContent(Graphics g) {
      g.setColor(this.focused ? 4158986 : 14013909);
      g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
      g.setColor(this.focused ? 2906375 : 11908533);
      g.drawRect(this.textX, this.textY, this.textWidth - 1, this.textHeight - 1);
      g.setFont(this.font);
      g.setColor(!this.enabled ? 10066329 : this.focused ? 16777215 : 0);
      // Anchor 17 is HCENTER|TOP, centred on the width. The y offset centres the font: a 22 px
      // button with a 16 px font draws at textY + 3.
      g.drawString(this.text, this.textX + (this.textWidth >> 1), this.textY + (this.textHeight - this.font.getHeight() >> 1), 17);
   }

   public void update() {
      // A disabled button, or one with no owner, ignores fire.
      if (AppStatus.state == 8 && this.enabled && this.owner != null) {
         this.owner.onAction(this, 0);
      }
   }
}
