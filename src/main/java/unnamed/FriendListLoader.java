/*
 * Fetches the friend ranking on a background thread for RankScreen, rebuilds its friend list and
 * swaps that list in for the top list with focus. Any exception shows Game.errorMessage instead,
 * and the loading indicator is hidden either way.
 */
package unnamed;

final class FriendListLoader extends Thread {
   private RankScreen owner;

   FriendListLoader(RankScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         RankScreen.loadRankList();
         RankScreen.rebuildFriends(this.owner);
         this.owner.children.removeElement(this.owner.topTab);
         this.owner.children.addElement(this.owner.friendTab);
         this.owner.friendTab.focused = true;
         this.owner.topTab.focused = false;
         this.owner.friendTab.setFocus(-1);
      } catch (Exception e) {
         Game.showError(Game.errorMessage);
      }

      Game.hideLoading();
   }
}
