package unnamed;

/**
 * Loads the friend list's new page (pageIndex has moved) and swaps in the rebuilt list.
 */
final class ResultLoadThread extends Thread {
   private FriendListScreen owner;

   ResultLoadThread(FriendListScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      FriendListScreen.reload();
      FriendListScreen.removeList(this.owner);
      this.owner.showFriends(FriendListScreen.friends);
      Game.hideLoading();
   }
}
