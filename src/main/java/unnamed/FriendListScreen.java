/*
 * Shows one page of the user's friends, with a profile header, add and request buttons, a search
 * row and a scrollable list. Each friend row offers a message link and a delete link. The
 * constructor fetches the page synchronously into the static friends vector. It then stacks the
 * widgets downward, with contentTop as a running y position, before showFriends builds the list
 * below them. update moves focus between the controls according to AppStatus.state. onAction turns
 * activations into screen changes, a local name filter, a delete confirmation or a page reload.
 */
package unnamed;

import java.util.Vector;

import engine.base.AppStatus;

public final class FriendListScreen extends Screen {
   /**
    * Page requested by the next fetch; loadFriends overwrites it with Game.resultPage after each
    * fetch.
    */
   private static int pageIndex = 1;
   private static int pageSize = 10;
   private static int listWidth;
   private static int listHeight;
   public ItemList friendList;
   /**
    * Shared by all instances. Holds only the currently loaded page, so search never sees other
    * pages.
    */
   public static Vector friends;
   /** The entries the list shows: friends, or the search's matches. */
   public Vector shown;
   private RankItem toolbar;
   public Button addButton;
   public ChoiceField searchBox;
   private Button searchButton;
   private Button requestsButton;
   /**
    * Running y position. It starts at clipY and grows past the header, the button row and the
    * 25-pixel search row. The list then fills from here to the bottom of the clip area.
    */
   private int contentTop;
   /**
    * Set just before the delete confirmation is shown, so the confirmation can find which entry to
    * delete.
    */
   public static FriendEntry selectedFriend = null;

   public FriendListScreen() {
      // With itemWidth 240, each button is 80 wide and gap is 26. The first button sits at x 26
      // and the second at 52 plus the first button's width.
      int buttonWidth = this.itemWidth / 3;
      // Must come first, because showFriends at the end reads friends and the pager totals set by
      // this fetch.
      loadFriends();
      this.font = UiStyle.smallFont;
      this.contentTop = this.clipY;
      this.toolbar = new ShadedItem(this.contentTop, this.clipWidth);
      this.addItem(this.toolbar);
      this.toolbar.setIcon(GameHelper.loadImage(Game.headImagePath));
      // Game.currentUser must be non-null here, because buildModifyLink reads its name.
      this.buildModifyLink();
      this.contentTop += this.toolbar.textHeight;
      int gap = buttonWidth / 3;
      this.contentTop += 4;
      this.addButton = new Button("添加好友", UiStyle.smallFont, buttonWidth);
      this.addButton.textX = gap;
      this.addButton.textY = this.contentTop;
      this.addButton.textHeight = 21;
      this.addButton.focused = false;
      this.addItem(this.addButton);
      this.requestsButton = new Button("请求列表", UiStyle.smallFont, buttonWidth);
      this.requestsButton.textX = gap + this.addButton.textX + this.addButton.textWidth;
      this.requestsButton.textY = this.contentTop;
      this.requestsButton.textHeight = 21;
      this.requestsButton.focused = false;
      this.addItem(this.requestsButton);
      this.contentTop = this.addButton.textY + this.addButton.textHeight;
      this.contentTop += 4;
      TextElement label = this.addTitle("我的好友", 25, this.contentTop, 6);
      this.searchButton = Button.create("查找", UiStyle.smallFont);
      this.searchButton.textHeight = 21;
      // Shift binds looser than subtraction, so the 21-pixel button is centred in the 25-pixel
      // row: (25 - 21) >> 1 = 2 pixels below the row top.
      this.searchButton.textY = this.contentTop + (25 - this.searchButton.textHeight >> 1);
      this.searchButton.textX = this.itemWidth - 6 - this.searchButton.textWidth;
      this.addItem(this.searchButton);
      int boxWidth = this.searchButton.textX;
      // The box starts 12 pixels past the end of the title text and ends at the search button's
      // left edge, filling the space between them.
      int boxX = UiStyle.smallFont.stringWidth(label.text) + 6 + label.textX + 6;
      boxWidth -= boxX;
      this.searchBox = new ChoiceField(null, UiStyle.smallFont, boxWidth);
      this.searchBox.textX = boxX;
      this.searchBox.textOffset = 0;
      this.searchBox.textHeight = 21;
      // The search button's height (also 21) is used here, so the box and the button share one top
      // edge.
      this.searchBox.textY = this.contentTop + (25 - this.searchButton.textHeight >> 1);
      this.addItem(this.searchBox);
      this.contentTop += 25;
      this.showFriends(friends);
   }

   /**
    * Adds the user's name and a "(修改)" link to the header's text block, with the same layout as
    * ContactItem.updateHeight but 20 pixels of horizontal padding.
    */
   public final void buildModifyLink() {
      TextBlock block = new TextBlock();
      block.font = UiStyle.smallFont;
      block.paddingX = 20;
      TextElement name = block.append(Game.currentUser.name, 4158986);
      TextElement link;
      (link = new TextElement(4158986, "(修改)")).textX = name.textX + name.textWidth;
      link.textY = name.textY;
      link.textHeight = name.textHeight;
      link.textWidth = block.font.stringWidth("(修改)");
      block.elements.addElement(link);
      block.links.addElement(link);
      block.focused = false;
      block.relayout();
      this.toolbar.layoutText(block);
   }

   /**
    * The totals from Game.resultTotal and Game.resultPage are copied into listWidth and listHeight
    * for buildPager. pageIndex is then overwritten with the reported page, so the previous and
    * next steps count from the page actually returned.
    */
   private static void loadFriends() {
      friends = Game.fetchFriends(pageIndex, pageSize);
      listWidth = Game.resultTotal;
      pageIndex = listHeight = Game.resultPage;
   }

   /**
    * The back states are checked on every tick: 98 requests screen 0 and 99 goes back. After that,
    * only the first focused control handles the state, checked in the order header, add, requests,
    * search box, search button, list.
    */
   public final void update() {
      super.update();
      if (AppStatus.state == 98) {
         Game.screenManager.nextScreen = 0;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      }

      // From the header, state 6 hands focus to the add button and state 8 switches the input
      // panel to mode 1.
      if (this.toolbar.text.focused) {
         if (AppStatus.state == 6) {
            this.toolbar.text.focused = false;
            this.addButton.focused = true;
         } else if (AppStatus.state == 8) {
            Game.inputPanel().setMode((byte)1);
         }
      } else if (this.addButton.focused) {
         // State 1 returns focus to the header's first link, 5 passes it to the requests button, 6
         // to the search box, and 8 lets the button handle the press.
         switch(AppStatus.state) {
         case 1:
            this.toolbar.text.focused = true;
            this.toolbar.text.setFocus(0);
            this.friendList.focused = false;
            this.addButton.focused = false;
            break;
         case 5:
            this.addButton.focused = false;
            this.requestsButton.focused = true;
            break;
         case 6:
            this.addButton.focused = false;
            this.searchBox.focused = true;
            break;
         case 8:
            this.addButton.update();
         }
      } else if (this.requestsButton.focused) {
         switch(AppStatus.state) {
         case 1:
            this.toolbar.text.focused = true;
            this.toolbar.text.setFocus(0);
            this.friendList.focused = false;
            this.requestsButton.focused = false;
            break;
         case 2:
            this.addButton.focused = true;
            this.requestsButton.focused = false;
            break;
         case 6:
            this.requestsButton.focused = false;
            this.searchBox.focused = true;
            break;
         case 8:
            this.requestsButton.update();
         }
      } else if (this.searchBox.focused) {
         switch(AppStatus.state) {
         case 1:
            this.addButton.focused = true;
            this.searchBox.focused = false;
            break;
         case 5:
            this.searchBox.focused = false;
            this.searchButton.focused = true;
            break;
         case 6:
            // Focus enters the list only when it has rows, so it never moves into an empty list.
            if (this.friendList.items.size() > 0) {
               this.searchBox.focused = false;
               this.friendList.focused = true;
               this.friendList.setFocus(0);
            }
            break;
         case 8:
            this.searchBox.update();
         }
      } else if (this.searchButton.focused) {
         switch(AppStatus.state) {
         case 1:
            this.addButton.focused = true;
            this.searchButton.focused = false;
            break;
         case 2:
            this.searchBox.focused = true;
            this.searchButton.focused = false;
            break;
         case 6:
            if (this.friendList.items.size() > 0) {
               this.searchButton.focused = false;
               this.friendList.focused = true;
               this.friendList.setFocus(0);
            }
            break;
         case 8:
            this.searchButton.update();
         }
      } else if (this.friendList.focused) {
         this.friendList.update();
         // When the list gives up focus itself, focus comes back to the search box.
         if (!this.friendList.focused) {
            this.searchBox.focused = true;
         }
      }

   }

   public final void onAction(Object source, int index) {
      super.onAction(source, index);
      if (source == this.addButton) {
         Game.screenManager.nextScreen = 7;
      } else if (source == this.searchButton) {
         // Null box text counts as empty, and an empty keyword restores the whole loaded page.
         // Otherwise, entries whose name contains the keyword as a substring are kept in page
         // order. Example: with names "ab", "cab" and "xy", the keyword "ab" keeps the first two.
         String keyword = this.searchBox.text == null ? "" : this.searchBox.text.trim();
         Vector matches = new Vector();
         Vector result;
         if (keyword == null || "".equals(keyword)) {
            result = friends;
         } else {
            for(int i = 0; i < friends.size(); ++i) {
               FriendEntry entry;
               if ((entry = (FriendEntry)friends.elementAt(i)).name.indexOf(keyword) >= 0) {
                  matches.addElement(entry);
               }
            }

            result = matches;
         }

         matches = result;
         // The old list must leave children before showFriends adds a new one, or it would stay
         // among them.
         removeFriendList();
         this.showFriends(matches);
      } else if (source == this.friendList) {
         if (this.friendList.getSelected() instanceof RankItem) {
            // Link index 0 is the "发信息" link added first in showFriends, and it opens screen 9
            // with that friend as the session. Any other index is "删除", which stores
            // selectedFriend and places a confirmation in Game.screens[1]. The focus index maps
            // straight into shown because rows are added one per entry, in order.
            if (((RankItem)this.friendList.getSelected()).text.focusIndex == 0) {
               SendMessageForm.session = (FriendEntry)this.shown.elementAt(this.friendList.focusIndex);
               SendMessageForm.sendIndex = 5;
               Game.screenManager.nextScreen = 9;
            } else {
               selectedFriend = (FriendEntry)this.shown.elementAt(this.friendList.focusIndex);
               DeleteItemAction confirm;
               (confirm = new DeleteItemAction(this)).setText("确认删除?");
               Game.screens[1] = confirm;
            }
         } else if (ListPageScreen.pageStep(this.friendList.getSelected()) != 0) {
            ContentRow row;
            if (((TextElement)(row = (ContentRow)this.friendList.getSelected()).textBlock.links.elementAt(row.textBlock.focusIndex)).text.equals("上一页")) {
               --pageIndex;
               this.refreshPage();
            } else {
               ++pageIndex;
               this.refreshPage();
            }
         }
      } else if (source == this.searchBox) {
         Game.inputPanel().setMode((byte)2);
      } else if (source == this.requestsButton) {
         Game.screenManager.nextScreen = 51;
      }
   }

   /**
    * Shows the loading indicator, then hands this screen to a new ResultLoadThread that runs apart
    * from the caller.
    */
   private void refreshPage() {
      Game.showLoading();
      (new ResultLoadThread(this)).start();
   }

   /**
    * Each call adds a new list as a child, so any previous list must be removed first, as the
    * search path does. Every row has the small head icon, the name as plain text, and two links:
    * "发信息" at index 0 and "删除" at index 1.
    */
   public final void showFriends(Vector entries) {
      this.shown = entries;
      this.friendList = new ScrollableListView();
      this.friendList.setWidth(this.itemWidth);
      this.friendList.scrollable = true;
      this.friendList.focused = false;
      this.addItem(this.friendList);

      for(int i = 0; i < entries.size(); ++i) {
         FriendEntry entry = (FriendEntry)entries.elementAt(i);
         RankItem item;
         (item = new RankItem()).selected = true;
         item.textWidth = this.friendList.itemWidth;
         item.setIcon(ContactItem.headSmall);
         TextBlock block;
         (block = new TextBlock()).lineSpacing = (byte)(this.itemWidth / 12);
         block.paddingY = 2;
         block.paddingX = 2;
         block.font = UiStyle.smallFont;
         block.wrap = false;
         item.layoutText(block);
         block.append(entry.name, 0);
         block.links.addElement(block.append("发信息", 4158986));
         TextElement deleteLink = new TextElement(4158986, "删除", block.font);
         block.addRight(deleteLink);
         // Nudges the delete link 10 pixels right of the position addRight gave it.
         deleteLink.textX += 10;
         // Registers the element addRight appended last, which is the delete link, as link index
         // 1.
         block.links.addElement(block.elements.lastElement());
         block.focused = false;
         block.setFocus(0);
         item.layoutText(block);
         this.friendList.add(item);
         item.layoutText(block);
      }

      // An empty page gets a single row from buildTextBlock and no pager. Otherwise the pager uses
      // the totals that loadFriends saved.
      if (entries.size() == 0) {
         this.friendList.add(GameHelper.buildTextBlock(this.friendList.itemWidth, (byte)(this.itemWidth / 40)));
      } else {
         GameHelper.buildPager(this.friendList, this.itemWidth, listWidth, listHeight);
      }

      // The list fills the rest of the clip area. With clipY 20, clipHeight 300 and contentTop 100
      // it is 220 pixels tall.
      this.friendList.setBounds(0, this.contentTop, this.itemWidth, this.clipY + this.clipHeight - this.contentTop);
      // Focus returns to the add button whenever a list is built, including after a search.
      this.addButton.focused = true;
      this.searchButton.focused = false;
      this.friendList.focused = false;
   }

   private void removeFriendList() {
      this.children.removeElement(this.friendList);
   }

   /**
    * These give other classes in the package access to fetching and list removal. reload only
    * refetches with the current pageIndex and does not rebuild the list.
    */
   static void reload() {
      loadFriends();
   }

   static void removeList(FriendListScreen screen) {
      screen.removeFriendList();
   }
}
