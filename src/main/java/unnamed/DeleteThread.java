package unnamed;

/**
 * Worker thread: deleteTab is removed while the status is rebuilt and then added back, so it ends
 * up last in items.
 */
final class DeleteThread extends Thread {
   private PlayerStatusScreen owner;

   DeleteThread(PlayerStatusScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      PlayerStatusScreen.prepare(this.owner);
      this.owner.items.removeElement(this.owner.deleteTab);
      PlayerStatusScreen.finish(this.owner);
      this.owner.addItem(this.owner.deleteTab);
      this.owner.deleteTab.focused = true;
      this.owner.deleteTab.refresh();
      Game.finishLoading();
   }
}
