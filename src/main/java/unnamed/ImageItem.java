package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An inline image (an icon in a TextBlock); its box is the image size.
 */
public class ImageItem extends TextElement {
   private Image image;

   public ImageItem(int color, Image image) {
      this.color = color;
      this.image = image;
      if (image != null) {
         this.textWidth = image.getWidth();
         this.textHeight = image.getHeight();
      }
   }

   public void paintContent(Graphics g) {
      if (this.image != null) {
         g.drawImage(this.image, this.textX, this.textY, 20);
      }
   }
}
