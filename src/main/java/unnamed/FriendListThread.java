/*
 * Builds and shows the friend list screen on this thread, reports Game.errorMessage if that
 * throws, then hides the loading indicator.
 */
package unnamed;

final class FriendListThread extends Thread {
   private Game game;

   FriendListThread(Game game) {
      this.game = game;
   }

   public final void run() {
      try {
         Game.setScreen(new FriendListScreen());
      } catch (Exception e) {
         Game.showError(Game.errorMessage);
         e.printStackTrace();
      }

      Game.hideLoading();
   }
}
