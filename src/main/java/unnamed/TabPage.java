/*
 * Screen with a header item above six tab buttons in two rows of three. Choosing an enabled tab
 * sets the screen manager's nextScreen to the tab's index plus one. paint draws a separator line
 * under the header. tabItems is static, so every new instance replaces the buttons it holds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TabPage extends Screen {
   public ContactItem header;
   public ItemList body;
   private static String[] tabNames = new String[]{"排行", "成就", "挑战", "评论", "好友", "消息"};
   private static Button[] tabItems;
   public ItemList tabContainer;

   public TabPage() {
      this.initLayout();
   }

   public void initLayout() {
      this.header = new ContactItem(this.clipY, this.clipWidth);
      this.addItem(this.header);
      this.tabContainer = new ItemList();
      this.tabContainer.circular = false;
      tabItems = new Button[6];

      for(int i = 0; i < tabItems.length; ++i) {
         tabItems[i] = new Button(tabNames[i], UiStyle.smallFont);
         tabItems[i].textHeight = 21;
         // Game.tabEnabled must have at least six entries.
         tabItems[i].enabled = Game.tabEnabled[i];
         this.tabContainer.add(tabItems[i]);
      }

      int headerBottom = this.header.textY + this.header.textHeight;
      // The container starts one pixel below the header, leaving that row for the separator line
      // that paint draws.
      headerBottom++;
      int listY = headerBottom;
      // Three columns with 9-pixel outer margins and 12-pixel gaps: an itemWidth of 240 gives
      // 66-wide tabs at x 9, 87 and 165.
      int columnWidth = (this.itemWidth - 9 - 9 - 12 - 12) / 3;
      int rowY = 4;

      // three tabs per row, the second row starts at the fourth tab
      for(int i = 0; i < tabItems.length; ++i) {
         TextElement item;
         (item = tabItems[i]).textX = 9 + i % 3 * (columnWidth + 12);
         item.textWidth = columnWidth;
         if(i == 3) {
            // With 21-pixel tabs, the second row starts at 4 + 4 + 21 = 29.
            rowY += 4 + tabItems[2].textHeight;
         }

         item.textY = rowY;
      }

      // The total height covers the second row plus its gap: 29 + 25 = 54.
      int listHeight = rowY + (4 + tabItems[2].textHeight);
      this.tabContainer.setBounds(0, listY, this.itemWidth, listHeight);
      this.tabContainer.contentHeight = listHeight;
      this.tabContainer.setFocus(0);
      this.addItem(this.tabContainer);
   }

   public final void paint(Graphics graphics) {
      super.paint(graphics);
      graphics.setFont(UiStyle.smallFont);
      graphics.setColor(11908533);
      graphics.fillRect(0, this.header.textY + this.header.textHeight, this.itemWidth, 1);
   }

   public void onAction(Object source, int event) {
      super.onAction(source, event);
      // The cast holds because initLayout adds only Buttons; selecting a disabled tab does
      // nothing, and tab 0 leads to screen 1.
      if(source == this.tabContainer && ((Button)this.tabContainer.getSelected()).enabled) {
         Game.screenManager.nextScreen = this.tabContainer.focusIndex + 1;
      }

   }
}
