/*
 * Background thread that shows the owner's nextPage and then hides the loading indicator.
 */
package unnamed;

final class LoadThread2 extends Thread {
   private Game owner;

   LoadThread2(Game owner) {
      this.owner = owner;
   }

   public final void run() {
      Game.showPage(this.owner.nextPage);
      Game.hideLoading();
   }
}
