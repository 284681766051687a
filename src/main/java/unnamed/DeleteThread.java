package unnamed;

/**
 * Worker thread: body is removed while the status is rebuilt and then added back, so it ends
 * up last in items.
 */
final class DeleteThread extends Thread {
   private PlayerStatusScreen owner;

   DeleteThread(PlayerStatusScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      PlayerStatusScreen.loadPlayersOf(this.owner);
      this.owner.children.removeElement(this.owner.body);
      PlayerStatusScreen.buildListOf(this.owner);
      this.owner.addItem(this.owner.body);
      this.owner.body.focused = true;
      this.owner.body.refresh();
      Game.hideLoading();
   }
}
