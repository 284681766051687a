/*
 * Rebuilds CommentScreen's lists on a background thread, removing the old replyList before
 * rebuilding it. The new list is added back through addItem, focused and refreshed, and then the
 * loading indicator is hidden.
 */
package unnamed;

final class TabSwitchThread extends Thread {
   private CommentScreen owner;

   TabSwitchThread(CommentScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      CommentScreen.callBuildCommentList(this.owner);
      this.owner.children.removeElement(this.owner.replyList);
      CommentScreen.callBuildReplyList(this.owner);
      this.owner.addItem(this.owner.replyList);
      this.owner.replyList.focused = true;
      this.owner.commentList.focused = false;
      this.owner.replyList.refresh();
      Game.hideLoading();
   }
}
