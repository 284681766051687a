/*
 * Confirmation dialog for CommentScreen: closing with result 1 removes the owner's selected item,
 * and any other result does nothing.
 */
package unnamed;

final class RankTimerTask extends Dialog {
   private CommentScreen owner;

   RankTimerTask(CommentScreen owner) {
      this.owner = owner;
   }

   public final void onClose() {
      if (this.result == 1) {
         CommentScreen.removeSelectedItem(this.owner);
      }

   }
}
