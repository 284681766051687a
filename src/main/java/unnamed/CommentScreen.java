package unnamed;

import java.util.Vector;

import engine.base.AppStatus;

/**
 * 评论 (id 4): a 我说 button (id 42), the tabs 全部评论 and 我的评论, and one of two paged lists below:
 * commentList (every comment) and replyList (the player's own, with 查看 and 删除). Fire on a row
 * shows the comment (id 41). The lists load on threads: ReloadCommentsThread (all),
 * TabSwitchThread (mine) and RankRefreshThread (mine, after a delete).
 */
public final class CommentScreen extends Screen {
   private static int page = 1;
   private static int myPage = 1;
   private static int pageCount;
   private static int myPageCount;
   /** Records: id, userId, name, text, time. */
   private Vector comments;
   private Vector mine;
   public ItemList commentList;
   public ItemList replyList;
   private ItemList tabs;
   private Button sayButton;

   public CommentScreen() {
      this.addTitle("评论", 25, this.clipY, 6);
      this.sayButton = new Button("我说", this.font);
      this.sayButton.textX = this.clipX + this.clipWidth - 6 - this.sayButton.textWidth;
      this.sayButton.textY = this.clipY + (25 - this.sayButton.textHeight >> 1);
      this.addItem(this.sayButton);
      this.tabs = this.createTabs("全部评论", "我的评论", this.clipY + 25);
      this.tabs.focused = false;
      callLoadComments(this);
      callBuildCommentList(this);
      this.populateComments(this.commentList);
      this.commentList.refresh();
   }

   /** Loads the page of all comments. */
   static void callLoadComments(CommentScreen screen) {
      screen.comments = Game.fetchComments(page, 10, false);
      pageCount = Game.resultTotal;
      page = Game.resultPage;
   }

   /** A new, empty list for all comments; populateComments fills it. */
   static void callBuildCommentList(CommentScreen screen) {
      screen.commentList = ListPageScreen.newList(screen, screen.clipY + 50);
   }

   /** Loads the page of the player's own comments and builds replyList from it. */
   static void callBuildReplyList(CommentScreen screen) {
      screen.mine = Game.fetchComments(myPage, 10, true);
      myPageCount = Game.resultTotal;
      myPage = Game.resultPage;
      screen.replyList = ListPageScreen.newList(screen, screen.clipY + 50);
      for (int i = 0; i < screen.mine.size(); ++i) {
         String[] c = (String[])screen.mine.elementAt(i);
         ListPageScreen.addRow(screen.replyList, ContactItem.headSmall, new String[]{c[3], c[4]}, "查看", "删除");
      }

      ListPageScreen.addPager(screen.replyList, screen.mine.size(), myPageCount, myPage);
   }

   /** Fills the list with the page of all comments and puts it on the screen. */
   public final void populateComments(ItemList list) {
      for (int i = 0; i < this.comments.size(); ++i) {
         String[] c = (String[])this.comments.elementAt(i);
         ListPageScreen.addRow(list, ContactItem.headSmall, new String[]{c[2] + "说:", c[3]}, null, null);
      }

      ListPageScreen.addPager(list, this.comments.size(), pageCount, page);
      this.addItem(list);
   }

   /** Deletes the selected own comment on the server, then reloads the list (RankTimerTask). */
   static void removeSelectedItem(CommentScreen screen) {
      if (Game.deleteComment(((String[])screen.mine.elementAt(screen.replyList.focusIndex))[0])) {
         screen.children.removeElement(screen.replyList);
         Game.showLoading();
         new RankRefreshThread(screen).start();
      }
   }

   public final void update() {
      super.update();
      ItemList list = this.tabs.focusIndex == 0 ? this.commentList : this.replyList;
      if (AppStatus.state == 98) {
         Game.screenManager.nextScreen = 0;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      } else if (this.sayButton.focused) {
         if (AppStatus.state == 6) {
            this.sayButton.focused = false;
            this.tabs.focused = true;
         } else {
            this.sayButton.update();
         }
      } else if (this.tabs.focused) {
         if (AppStatus.state == 1) {
            this.tabs.focused = false;
            this.sayButton.focused = true;
         } else if (AppStatus.state == 6) {
            this.tabs.focused = false;
            list.focused = true;
            list.refresh();
         } else {
            this.tabs.update();
         }
      } else {
         list.update();
         // Up from the first row gives the focus back to the tabs.
         if (!list.focused) {
            this.tabs.focused = true;
         }
      }
   }

   public final void onAction(Object source, int index) {
      super.onAction(source, index);
      if (source == this.sayButton) {
         SendMessageForm.sendIndex = 4;
         Game.screenManager.nextScreen = 42;
      } else if (source == this.tabs) {
         this.load(index);
      } else {
         ItemList list = (ItemList)source;
         TextElement row = list.getSelected();
         int step = ListPageScreen.pageStep(row);
         if (step != 0) {
            if (list == this.commentList) {
               page += step;
            } else {
               myPage += step;
            }
            this.load(this.tabs.focusIndex);
         } else if (row instanceof RankItem && list == this.replyList && ((RankItem)row).text.focusIndex == 1) {
            RankTimerTask confirm = new RankTimerTask(this);
            confirm.setText("确认删除?");
            Game.screens[1] = confirm;
         } else if (row instanceof RankItem) {
            String[] c = (String[])(list == this.commentList ? this.comments : this.mine).elementAt(index);
            InfoPage.info = new PlayerInfo();
            InfoPage.info.name = c[2];
            InfoPage.info.message = c[3];
            InfoPage.language = list == this.commentList ? 0 : 1;
            Game.screenManager.nextScreen = 41;
         }
      }
   }

   /** Shows the tab's list (0 all, 1 mine) as loaded again on its thread. */
   private void load(int tab) {
      this.tabs.focused = false;
      this.children.removeElement(this.commentList);
      this.children.removeElement(this.replyList);
      Game.showLoading();
      if (tab == 0) {
         new ReloadCommentsThread(this).start();
      } else {
         new TabSwitchThread(this).start();
      }
   }
}
