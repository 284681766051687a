/*
 * Draws one list row with an icon at the left and a TextBlock to its right, both centred
 * vertically. The row height is the taller of the icon and the text content, plus 3 pixels of
 * padding above and below. setIcon and layoutText both recompute that height, and layoutText also
 * positions the text. A selected row gets a frame drawn around its icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RankItem extends TextElement {
   private Image icon;
   public TextBlock text;
   private int iconX = 9;
   public int gap = 9;
   private int rightMargin = 4;
   private int padding = 3;
   public boolean selected;

   public RankItem() {
   }

   public RankItem(int textY, int textWidth) {
      super.textY = textY;
      super.textWidth = textWidth;
   }

   public final void setIcon(Image icon) {
      this.icon = icon;
      this.updateHeight();
   }

   /**
    * Needs setIcon first, because the icon's width sets the text's left edge. For example, with
    * iconX 9, an icon 20 wide and gap 9, left is 38; with a textWidth of 200 the text gets
    * 200-38-4 = 158 pixels.
    */
   public final void layoutText(TextBlock text) {
      this.text = text;
      this.updateHeight();
      int left = this.iconX + this.icon.getWidth() + this.gap;
      text.setMaxHeight(super.textHeight);
      // The right shift halves the spare height to centre the text; with textHeight 30 and a text
      // height of 20, the text starts 5 pixels below textY.
      text.setBounds(left, super.textY + (super.textHeight - text.height >> 1), super.textWidth - left - this.rightMargin, super.textHeight);
   }

   private void updateHeight() {
      int textContentHeight = 0;
      if (this.text != null) {
         textContentHeight = this.text.contentHeight;
      }

      int iconHeight = 0;
      if (this.icon != null) {
         iconHeight = this.icon.getHeight();
      }

      if (textContentHeight > iconHeight) {
         // For example, text content 24 high beside an 18-high icon gives a row height of 24+3+3 =
         // 30.
         super.textHeight = textContentHeight + this.padding + this.padding;
      } else {
         super.textHeight = iconHeight + this.padding + this.padding;
      }

   }

   public void paintContent(Graphics g) {
      if (this.selected) {
         // The frame extends 2 pixels beyond the icon on every side and is drawn before the
         // content, so the icon is painted on top of it.
         GameHelper.drawFrame(g, 10000536, this.iconX - 2, super.textY + (super.textHeight - this.icon.getHeight() >> 1) - 2, this.icon.getWidth() + 4, this.icon.getHeight() + 4);
      }

      super.paintContent(g);
      g.drawImage(this.icon, this.iconX, super.textY + (super.textHeight - this.icon.getHeight() >> 1), 0);
      // The text's top is recomputed on every paint from the current textY and textHeight.
      this.text.top = super.textY + (super.textHeight - this.text.height >> 1);
      this.text.paint(g);
   }
}
