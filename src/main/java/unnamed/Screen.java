package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.AppStatus;

/**
 * A community screen: a panel with children. Keys reach it through update(), which subclasses
 * extend; its children report through onAction.
 */
public class Screen extends LayoutPanel {
   public Font font = UiStyle.smallFont;

   public void addItem(TextElement element) {
      this.children.addElement(element);
      element.owner = this;
   }

   /** Adds a label row of height h at y, its text starting at x, and returns it. */
   public TextElement addTitle(String title, int h, int y, int x) {
      TextElement label = new TextElement(3749173, title, this.font);
      label.textX = x;
      label.textY = y;
      label.textHeight = h;
      this.addItem(label);
      return label;
   }

   /** Adds a bar of two tabs, 25 pixels tall at y, with the first one selected. */
   public ItemList createTabs(String first, String second, int y) {
      ItemList tabs = new ItemList();
      tabs.tabBar = true;
      tabs.setBounds(this.clipX, y, this.clipWidth, 25);
      Button left = new Button(first, this.font, this.clipWidth >> 1);
      left.textHeight = 25;
      tabs.add(left);
      Button right = new Button(second, this.font, this.clipWidth - left.textWidth);
      right.textHeight = 25;
      tabs.addRight(right);
      tabs.setFocus(0);
      this.addItem(tabs);
      return tabs;
   }

   /** Called by a child widget: fire on a list row, a link, a button. */
   public void onAction(Object source, int index) {
   }

   /** The background: white with a grey frame. */
   public void paint(Graphics g) {
      g.setColor(16777215);
      g.fillRect(this.offsetX, this.offsetY, this.itemWidth, this.itemHeight);
   }

   /** The screen and its children, clipped to the content area. */
   public void paintTop(Graphics g) {
      super.render(g);
   }

   /** Drawn over the children: the frame of the panel. */
   public void paintBottom(Graphics g) {
      g.setClip(0, 0, AppStatus.screenWidth, AppStatus.screenHeight);
      g.setColor(11908533);
      g.drawRect(this.offsetX, this.offsetY, this.itemWidth - 1, this.itemHeight - 1);
   }

   public void render(Graphics g) {
      this.paintTop(g);
      this.paintBottom(g);
   }
}
