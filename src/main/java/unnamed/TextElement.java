package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A widget with a box (textX, textY, textWidth, textHeight) and an optional text. Inside an
 * ItemList or a TextBlock the box is relative to the container.
 */
public class TextElement extends Element {
   public int textX;
   public int textY;
   public int textWidth;
   public int textHeight;
   public String text;
   public int color;
   public Font font;
   public boolean focused;
   public boolean enabled = true;
   /** Receives onAction from this widget; set by Screen.addItem. */
   public Screen owner;

   public TextElement() {
   }

   public TextElement(String text) {
      this.text = text;
   }

   public TextElement(int color, String text) {
      this.color = color;
      this.text = text;
   }

   public TextElement(int color, String text, Font font) {
      this(color, text);
      this.font = font;
      // A null font paints in the container's font; it is measured in the small font.
      Font measure = font != null ? font : UiStyle.smallFont;
      this.textWidth = measure.stringWidth(text);
      this.textHeight = measure.getHeight();
   }

   public void render(Graphics g) {
      this.paint(g);
   }

   public void paint(Graphics g) {
      this.paintWrapped(g);
   }

   public void paintWrapped(Graphics g) {
      this.paintContent(g);
   }

   /**
    * Draws the text vertically centred in the box; a null text (a RankItem hides it) draws nothing.
    */
   public void paintContent(Graphics g) {
      if (this.text == null) {
         return;
      }

      if (this.font != null) {
         g.setFont(this.font);
      }

      g.setColor(this.color);
      g.drawString(this.text, this.textX, this.textY + (this.textHeight - g.getFont().getHeight() >> 1), 20);
   }

   public void paintBackground(Graphics g, int color) {
      g.setColor(color);
      g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
   }

   public void paintOutline(Graphics g, int color) {
      g.setColor(color);
      g.drawRect(this.textX, this.textY, this.textWidth - 1, this.textHeight - 1);
   }
}
