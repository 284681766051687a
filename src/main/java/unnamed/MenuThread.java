/*
 * Builds and shows the friends' achievement screen on this thread, reports Game.errorMessage if
 * that throws, then hides the loading indicator.
 */
package unnamed;

final class MenuThread extends Thread {
   private Game game;

   MenuThread(Game game) {
      this.game = game;
   }

   public final void run() {
      try {
         Game.setScreen(new FriendsAchievementScreen());
      } catch (Exception e) {
         Game.showError(Game.errorMessage);
         e.printStackTrace();
      }

      Game.hideLoading();
   }
}
