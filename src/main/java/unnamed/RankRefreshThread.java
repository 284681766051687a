/*
 * Rebuilds CommentScreen's comment and reply lists on a background thread. Both lists are removed
 * from children and only replyList is re-added, so it appears once and takes focus before the
 * loading indicator is hidden.
 */
package unnamed;

final class RankRefreshThread extends Thread {
   private CommentScreen owner;

   RankRefreshThread(CommentScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      CommentScreen.callBuildCommentList(this.owner);
      CommentScreen.callBuildReplyList(this.owner);
      this.owner.children.removeElement(this.owner.replyList);
      this.owner.children.removeElement(this.owner.commentList);
      this.owner.children.addElement(this.owner.replyList);
      this.owner.commentList.focused = false;
      this.owner.replyList.focused = true;
      Game.hideLoading();
   }
}
