/*
 * Background thread that detaches the owner's item, runs prepareRemove, adds the item back to the
 * screen and then hides the loading indicator.
 */
package unnamed;

final class RemoveListThread extends Thread {
   private StartScreen owner;

   RemoveListThread(StartScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.children.removeElement(this.owner.item);
      StartScreen.prepareRemove(this.owner);
      this.owner.addItem(this.owner.item);
      Game.hideLoading();
   }
}
