/*
 * Reloads comments on a background thread: it loads the data, swaps out the old list for a rebuilt
 * and populated one, gives that list focus over replyList, refreshes it, and hides loading.
 */
package unnamed;

final class ReloadCommentsThread extends Thread {
    private CommentScreen owner;

    ReloadCommentsThread(CommentScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        CommentScreen.callLoadComments(this.owner);
        // The displayed list is removed by its current reference before the rebuild runs.
        this.owner.children.removeElement(this.owner.commentList);
        CommentScreen.callBuildCommentList(this.owner);
        System.out.println("reload_Comments .....1");
        this.owner.populateComments(this.owner.commentList);
        System.out.println("reload_Comments .....2");
        this.owner.commentList.focused = true;
        // replyList may not exist yet, so it is only unfocused when present.
        if (this.owner.replyList != null) {
            this.owner.replyList.focused = false;
        }

        this.owner.commentList.refresh();
        Game.hideLoading();
    }
}
