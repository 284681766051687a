package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list row that is only a text block (the pager row, the "no data" row), as tall as its text.
 */
public class ContentRow extends TextElement {
   public TextBlock textBlock;

   /** Takes the block and fits it to the row; call again after filling it or moving the row. */
   public void attachBlock(TextBlock block) {
      this.textBlock = block;
      block.setBounds(this.textX, this.textY, this.textWidth, block.contentHeight);
      this.textHeight = block.contentHeight;
   }

   public void paintContent(Graphics g) {
      this.textBlock.top = this.textY;
      this.textBlock.textX = this.textX;
      this.textBlock.paint(g);
   }

   public void update() {
      this.textBlock.update();
   }
}
