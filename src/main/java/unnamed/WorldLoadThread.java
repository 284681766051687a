package unnamed;

/**
 * Loads the requested page of the top list, then puts the rebuilt top tab back with focus.
 */
final class WorldLoadThread extends Thread {
   private RankScreen owner;

   WorldLoadThread(RankScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      RankScreen.topList = null;
      RankScreen.reloadRecord();
      this.owner.children.removeElement(this.owner.topTab);
      RankScreen.rebuildTop(this.owner);
      this.owner.addItem(this.owner.topTab);
      this.owner.topTab.focused = true;
      this.owner.topTab.refresh();
      Game.hideLoading();
   }
}
