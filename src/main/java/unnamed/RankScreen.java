/*
 * Ranking screen with a header showing the current user's name, score and overall rank, a two-tab
 * bar (overall and friends), and one scrollable list below it. The entry lists and paging counters
 * are static, so data already fetched is reused by later instances. The top list is fetched inside
 * the constructor, while the friend list is fetched on a background thread the first time its tab
 * is chosen. onAction handles tab switches, page links and picking a player to challenge; update
 * routes input to whichever component has focus and moves focus between the tab bar and the lists.
 */
package unnamed;

import engine.base.AppStatus;

import java.util.Vector;

public final class RankScreen extends Screen {
   /**
    * Page to request next for friends; it is overwritten with the page the fetch reports, and
    * friendPageNow keeps that same value for the pager.
    */
   private static int friendPage = 1;
   private static int friendPageSize = 10;
   private static int friendTotal;
   private static int friendPageNow;
   private static int topPage = 1;
   private static int topPageSize = 10;
   private static int topTotal;
   private static int topPageNow;
   /**
    * Friend ranking entries, null until fetched; a null value is what makes the friend tab start
    * FriendListLoader instead of building from the cache.
    */
   public static Vector rankList;
   public static Vector topList;
   public ItemList topTab;
   public ItemList friendTab;
   private ItemList tabBar;
   private RankItem header;
   /**
    * The current user's own entry, set only when that user is the first entry of a fetched top
    * page.
    */
   public static FriendEntry myRecord;
   /**
    * Running y position for the next component: it starts at clipY and grows by the header height
    * and then by 25 for the tab bar.
    */
   private int contentY = 0;

   public RankScreen() {
      // Runs before the header is built, so a found record's score and rank can be shown; the
      // fetch blocks the thread constructing the screen.
      loadMyRecord();
      this.font = UiStyle.smallFont;
      this.contentY = this.clipY;
      this.header = new ShadedItem(this.contentY, this.clipWidth);
      this.addItem(this.header);
      this.header.setIcon(GameHelper.loadImage(Game.headImagePath));
      TextBlock info = new TextBlock();
      info.font = UiStyle.smallFont;
      info.paddingX = 2;
      info.append(Game.currentUser.name, 4158986);
      // When the user's record was not found, the header shows only the name.
      if (myRecord != null) {
         info.append("分数:" + myRecord.score, 0);
         info.append("总排行:" + myRecord.rank, 0);
      }

      this.header.layoutText(info);
      this.contentY += this.header.textHeight;
      this.tabBar = this.createTabs("总排名", "好友排名", this.contentY);
      this.tabBar.owner = this;
      this.tabBar.focused = false;
      this.contentY += 25;
      // Only the top list is built and focused here; friendTab stays null until the friend tab is
      // chosen.
      this.buildTopList();
      this.addItem(this.topTab);
      this.topTab.owner = this;
      this.topTab.focused = true;
      this.topTab.refresh();
   }

   /**
    * Builds a fresh friend list each call, sized to fill the space left below contentY. Each entry
    * becomes a RankItem with the nickname, a rank line, the best score and a challenge link. The
    * last row is a pager, or a single text block when there are no entries.
    */
   private void buildFriendList() {
      this.friendTab = new ScrollableListView();
      this.friendTab.setWidth(this.itemWidth);
      this.friendTab.scrollable = true;
      this.friendTab.focused = false;
      this.friendTab.owner = this;
      // The height is whatever remains of the clip area; for example, clipY 20, clipHeight 300 and
      // contentY 80 leave 240.
      this.friendTab.setBounds(0, this.contentY, this.clipWidth, this.clipHeight - (this.contentY - this.clipY));
      int size = rankList == null ? 0 : rankList.size();

      for(int i = 0; i < size; ++i) {
         FriendEntry entry = (FriendEntry)rankList.elementAt(i);
         RankItem item = new RankItem();
         item.selected = true;
         item.textWidth = this.friendTab.itemWidth;
         item.setIcon(Images.rankIcon);
         TextBlock text = new TextBlock();
         // Line spacing scales with width; an itemWidth of 240 gives 20.
         text.lineSpacing = (byte)(this.itemWidth / 12);
         text.paddingY = 2;
         text.paddingX = 2;
         text.font = UiStyle.smallFont;
         text.wrap = false;
         // layoutText runs once before the text is filled so the block has bounds, again after the
         // content sets its height, and once more after the row joins the list.
         item.layoutText(text);
         text.append(entry.nickname, 0);
         text.addLine("排名:" + entry.rank, 0);
         text.append("最高分:" + entry.score, 0);
         text.append("发起挑战", 4158986);
         // The challenge label just appended is registered as a link so it can take focus inside
         // the row.
         text.links.addElement(text.elements.lastElement());
         item.layoutText(text);
         this.friendTab.add(item);
         item.layoutText(text);
      }

      if (size == 0) {
         this.friendTab.add(GameHelper.buildTextBlock(this.friendTab.itemWidth, (byte)(this.itemWidth / 40)));
      } else {
         // When entries exist, the pager is always appended as the final row, which onAction
         // relies on to spot page links.
         GameHelper.buildPager(this.friendTab, this.itemWidth, friendTotal, friendPageNow);
      }
   }

   private void buildTopList() {
      this.topTab = new ScrollableListView();
      this.topTab.setWidth(this.itemWidth);
      this.topTab.scrollable = true;
      this.topTab.focused = false;
      this.topTab.owner = this;
      this.topTab.setBounds(0, this.contentY, this.clipWidth, this.clipHeight - (this.contentY - this.clipY));
      int size = topList == null ? 0 : topList.size();

      for(int i = 0; i < size; ++i) {
         FriendEntry entry = (FriendEntry)topList.elementAt(i);
         RankItem item = new RankItem();
         item.selected = true;
         item.textWidth = this.topTab.itemWidth;
         item.setIcon(Images.rankIcon);
         TextBlock text = new TextBlock();
         text.lineSpacing = (byte)(this.itemWidth / 12);
         text.paddingY = 2;
         text.paddingX = 2;
         text.font = UiStyle.smallFont;
         text.wrap = false;
         item.layoutText(text);
         // Blank nicknames are replaced in the cached entry itself, using the index within the
         // page, so the same guest names repeat on every page.
         if (entry.nickname == null || entry.nickname.length() == 0) {
            entry.nickname = "游客" + i;
         }

         text.append(entry.nickname, 0);
         text.addLine("排名:" + entry.rank, 0);
         text.append("最高分:" + entry.score, 0);
         text.append("发起挑战", 4158986);
         text.links.addElement(text.elements.lastElement());
         item.layoutText(text);
         this.topTab.add(item);
         item.layoutText(text);
      }

      if (size == 0) {
         this.topTab.add(GameHelper.buildTextBlock(this.topTab.itemWidth, (byte)(this.itemWidth / 40)));
      } else {
         GameHelper.buildPager(this.topTab, this.itemWidth, topTotal, topPageNow);
      }
   }

   /**
    * Fetches a top page whenever topList or myRecord is missing, so if the user never leads a page
    * the fetch repeats on each call. Game.resultTotal and Game.resultPage are read right after the
    * fetch.
    */
   private static void loadMyRecord() {
      if (topList == null || myRecord == null) {
         topList = Game.fetchTopRanks(topPage, topPageSize);
         topTotal = Game.resultTotal;
         topPage = topPageNow = Game.resultPage;
         if (topList != null && topList.size() > 0) {
            FriendEntry first;
            // If the current user is the first entry, that entry moves to myRecord and is removed,
            // so the list shows only the other players.
            if ((first = (FriendEntry)topList.elementAt(0)).userId.equals(Game.currentUser.userId)) {
               myRecord = first;
               topList.removeElementAt(0);
            }
         }
      }

   }

   /**
    * Tab 0 swaps the top list in. Tab 1 either starts FriendListLoader behind a loading indicator,
    * when no friend data is cached yet, or rebuilds the friend list from the cache straight away.
    */
   public final void onAction(Object source, int action) {
      super.onAction(source, action);
      if (source == this.tabBar) {
         System.out.println("tab...");
         if (this.tabBar.focusIndex == 0) {
            if (this.friendTab != null) {
               this.children.removeElement(this.friendTab);
            }

            this.children.addElement(this.topTab);
            if (this.friendTab != null) {
               this.friendTab.focused = false;
            }
            this.topTab.focused = true;
            this.topTab.setFocus(-1);
         } else if (rankList == null) {
            Game.showLoading();
            (new FriendListLoader(this)).start();
         } else {
            this.buildFriendList();
            this.children.removeElement(this.topTab);
            this.children.addElement(this.friendTab);
            this.friendTab.focused = true;
            this.topTab.focused = false;
            this.friendTab.setFocus(-1);
         }
      } else if (source == this.friendTab) {
         TextElement selected = this.friendTab.getSelected();
         // With entries present the pager is the last row, so focus on the last index means a page
         // link. The focused link "上一页" steps back one page, and any other link steps forward;
         // then the page is reloaded in the background.
         if (this.friendTab.focusIndex == this.friendTab.items.size() - 1) {
            ContentRow pager = (ContentRow)selected;
            if (((TextElement)pager.textBlock.links.elementAt(pager.textBlock.focusIndex)).text.equals("上一页")) {
               System.out.println("...prePage friends");
               --friendPage;
               this.loadFriendPage();
            } else {
               System.out.println("...nextPage friends");
               ++friendPage;
               this.loadFriendPage();
            }

         } else if (selected instanceof RankItem) {
            // Rows were added in rankList order with the pager last, so focusIndex maps
            // straight into rankList.
            ChallengeScreen.userId = ((FriendEntry)rankList.elementAt(this.friendTab.focusIndex)).userId;
            // The chosen player's id is stored for ChallengeScreen before screen 32 is requested.
            Game.screenManager.nextScreen = 32;
         }
      } else if (source == this.topTab) {
         TextElement selected = this.topTab.getSelected();
         if (this.topTab.focusIndex == this.topTab.items.size() - 1) {
            ContentRow pager = (ContentRow)selected;
            if (((TextElement)pager.textBlock.links.elementAt(pager.textBlock.focusIndex)).text.equals("上一页")) {
               System.out.println("...prePage top10");
               --topPage;
               this.loadTopPage();
            } else {
               System.out.println("...nextPage top10");
               ++topPage;
               this.loadTopPage();
            }

         } else if (selected instanceof RankItem) {
            // Rows follow topList order, which excludes the user's own removed entry, so
            // focusIndex indexes straight into topList.
            ChallengeScreen.userId = ((FriendEntry)topList.elementAt(this.topTab.focusIndex)).userId;
            Game.screenManager.nextScreen = 32;
         }
      }
   }

   /**
    * Called after topPage has been changed; the thread gets this screen so it can replace the
    * list.
    */
   private void loadTopPage() {
      Game.showLoading();
      (new WorldLoadThread(this)).start();
   }

   /**
    * Called after friendPage has been changed, and follows the same pattern as loadTopPage.
    */
   private void loadFriendPage() {
      Game.showLoading();
      (new ShutdownThread(this)).start();
   }

   /**
    * While the tab bar has focus, states 2 and 5 go to the tab bar, and state 6 hands focus to the
    * list of the selected tab. In a focused list, state 1 on the first row returns focus to the
    * tab bar and clears the row's inner link focus; every other state goes to the list. States 98
    * and 99 are checked afterwards, whatever holds focus.
    */
   public final void update() {
      super.update();
      if (this.tabBar.focused) {
         switch(AppStatus.state) {
         case 2:
         case 5:
            this.tabBar.update();
            break;
         case 6:
            if (this.tabBar.focusIndex == 0) {
               this.tabBar.focused = false;
               this.topTab.focused = true;
               this.topTab.refresh();
            } else if (this.tabBar.focusIndex == 1) {
               this.tabBar.focused = false;
               this.friendTab.focused = true;
               this.friendTab.refresh();
            }
            break;
         default:
            break;
         }
      } else if (this.topTab.focused) {
         if (AppStatus.state == 1 && this.topTab.focusIndex == 0) {
            if (this.topTab.getSelected() instanceof RankItem) {
               RankItem item = (RankItem)this.topTab.getSelected();
               item.text.focused = false;
               item.text.setFocus(-1);
            }

            this.tabBar.focused = true;
            this.topTab.focused = false;
            this.topTab.setFocus(-1);
         } else {
            this.topTab.update();
         }
      } else if (this.friendTab.focused) {
         if (AppStatus.state == 1 && this.friendTab.focusIndex == 0) {
            System.out.println("..............friendList.hasFocus");
            if (this.friendTab.getSelected() instanceof RankItem) {
               RankItem item = (RankItem)this.friendTab.getSelected();
               item.text.focused = false;
               item.text.setFocus(-1);
            }

            this.tabBar.focused = true;
            this.friendTab.focused = false;
            this.friendTab.setFocus(-1);
         } else {
            this.friendTab.update();
         }
      }

      if (AppStatus.state == 98) {
         Game.screenManager.nextScreen = 0;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      }
   }

   /**
    * Fetches friend ranks only while rankList is null; after that the cached page is used until
    * rankList becomes null again. Only index 0 is checked for the user's own entry.
    */
   static void loadRankList() {
      if (rankList == null) {
         rankList = Game.fetchFriendRanks(friendPage, friendPageSize);
         friendTotal = Game.resultTotal;
         friendPage = friendPageNow = Game.resultPage;
         if (rankList != null && rankList.size() > 0 && ((FriendEntry)rankList.elementAt(0)).userId.equals(Game.currentUser.userId)) {
            rankList.removeElementAt(0);
         }
      }

   }

   /**
    * Package-level helpers that let the loader threads call the private builders and loadMyRecord.
    */
   static void rebuildFriends(RankScreen screen) {
      screen.buildFriendList();
   }

   static void reloadRecord() {
      loadMyRecord();
   }

   static void rebuildTop(RankScreen screen) {
      screen.buildTopList();
   }
}
