/*
 * Background thread that reloads the rank list from scratch and rebuilds the owner's friend tab
 * while the tab is detached. It then adds the tab back, focuses it instead of the top tab and
 * hides the loading indicator.
 */
package unnamed;

final class ShutdownThread extends Thread {
   private RankScreen owner;

   ShutdownThread(RankScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      RankScreen.rankList = null;
      RankScreen.loadRankList();
      this.owner.children.removeElement(this.owner.friendTab);
      RankScreen.rebuildFriends(this.owner);
      this.owner.addItem(this.owner.friendTab);
      this.owner.friendTab.focused = true;
      this.owner.topTab.focused = false;
      this.owner.friendTab.refresh();
      Game.hideLoading();
   }
}
