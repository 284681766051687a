package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.AppStatus;

/**
 * 添加好友 (id 7): one page of the players who are not yet friends. Fire on a row sends that player
 * a friend request; the pager row turns the page on a TopListLoader. Also holds the row and list
 * builders that the friend, request, message and comment screens share.
 */
public final class ListPageScreen extends Screen {
   private static int page = 1;
   private static int pageCount;
   private Vector players;
   public ItemList list;

   public ListPageScreen() {
      this.addTitle("添加好友", 25, this.clipY, 6);
      this.loadEntries();
      this.buildList();
      this.addItem(this.list);
   }

   private void loadEntries() {
      this.players = Game.fetchPlayers(page, 10);
      pageCount = Game.resultTotal;
      page = Game.resultPage;
   }

   private void buildList() {
      this.list = newList(this, this.clipY + 25);
      for (int i = 0; i < this.players.size(); ++i) {
         addRow(this.list, ContactItem.headSmall, new String[]{((FriendEntry)this.players.elementAt(i)).name}, "加为好友", null);
      }

      addPager(this.list, this.players.size(), pageCount, page);
      this.list.refresh();
   }

   public final void update() {
      super.update();
      followKeys(this.list, 5);
   }

   /** A list screen's keys: the left soft key opens parent, the right one leaves, the others go to the list. */
   static void followKeys(ItemList list, int parent) {
      if (AppStatus.state == 98) {
         Game.screenManager.nextScreen = parent;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      } else {
         list.focused = true;
         list.update();
      }
   }

   public final void onAction(Object source, int index) {
      super.onAction(source, index);
      TextElement row = this.list.getSelected();
      if (row instanceof RankItem) {
         if (Game.requestFriend(((FriendEntry)this.players.elementAt(index)).userId)) {
            Game.showDialog(null, 0, "好友请求已发送", "确定", null);
         }
      } else if (pageStep(row) != 0) {
         page += pageStep(row);
         Game.showLoading();
         new TopListLoader(this).start();
      }
   }

   static void callLoadEntries(ListPageScreen screen) {
      screen.loadEntries();
   }

   static void callBuildList(ListPageScreen screen) {
      screen.buildList();
   }

   /** A scrolling list from y to the bottom of the screen, reporting to it. */
   static ItemList newList(Screen screen, int y) {
      ItemList list = new ScrollableListView();
      list.scrollable = true;
      list.owner = screen;
      list.setBounds(0, y, screen.itemWidth, screen.clipY + screen.clipHeight - y);
      return list;
   }

   /** A row: the icon, the lines of text (cut to the row) and up to two links on a line below. */
   static void addRow(ItemList list, Image icon, String[] lines, String first, String second) {
      RankItem item = new RankItem();
      item.selected = true;
      item.textWidth = list.itemWidth;
      item.setIcon(icon);
      TextBlock block = new TextBlock();
      block.lineSpacing = (byte)(AppStatus.screenWidth / 12);
      block.paddingY = 2;
      block.paddingX = 2;
      block.font = UiStyle.smallFont;
      block.wrap = false;
      item.layoutText(block);
      for (int i = 0; i < lines.length; ++i) {
         block.addLine(GameHelper.truncateText(lines[i], block.maxTextWidth, block.font), 0);
      }

      if (first != null) {
         block.links.addElement(block.addLine(first, 4158986));
      }

      if (second != null) {
         block.links.addElement(block.append(second, 4158986));
      }

      block.focused = false;
      block.setFocus(0);
      item.layoutText(block);
      list.add(item);
      item.layoutText(block);
   }

   /** The pager row after a page of size rows, or the "no data" row for an empty page. */
   static void addPager(ItemList list, int size, int pageCount, int page) {
      if (size == 0) {
         list.add(GameHelper.buildTextBlock(list.itemWidth, (byte)(AppStatus.screenWidth / 40)));
      } else {
         GameHelper.buildPager(list, AppStatus.screenWidth, pageCount, page);
      }
   }

   /** -1 for a pager row on 上一页, 1 on 下一页, 0 for any other row. */
   static int pageStep(TextElement row) {
      if (!(row instanceof ContentRow) || ((ContentRow)row).textBlock.links.size() == 0) {
         return 0;
      }

      TextBlock block = ((ContentRow)row).textBlock;
      return "上一页".equals(((TextElement)block.links.elementAt(block.focusIndex)).text) ? -1 : 1;
   }
}
