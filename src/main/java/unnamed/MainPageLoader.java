/*
 * Background thread that loads resources if no user is set yet. It then builds the main page if a
 * user now exists; otherwise it only hides the loading indicator.
 */
package unnamed;

final class MainPageLoader extends Thread {
   private Game game;

   MainPageLoader(Game game) {
      this.game = game;
   }

   public final void run() {
      if(Game.currentUser == null) {
         Game.loadResources();
      }

      if(Game.currentUser != null) {
         Game.prepareMainPage();
         System.out.println("before new CM_Base_Main_Page");
         this.game.mainPage = new MapRenderer();
         System.out.println("after new CM_Base_Main_Page");
      } else {
         Game.hideLoading();
      }

   }
}
