/*
 * Static pass-through layer: each method forwards its arguments unchanged to the matching static
 * member of Game and returns Game's result, so callers need no direct use of Game. setSoundEnabled
 * is the only method that writes a Game field instead of calling a method.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class GameFacade {
   public static void startApp(MIDlet midlet) {
      Game.startApp(midlet);
   }

   public static void destroyApp(MIDlet midlet) {
      Game.destroyApp(midlet);
   }

   public static boolean checkKey(int key) {
      return Game.checkKey(key);
   }

   public static void loadResources() {
      Game.loadResources();
   }

   public static void showDialog(String title, int type, String text, String firstOption, String secondOption) {
      Game.showDialog(title, type, text, firstOption, secondOption);
   }

   public static void moveTo(int x, int y) {
      Game.moveTo(x, y);
   }

   public static void refresh() {
      Game.refresh();
   }

   public static void clearState() {
      Game.clearState();
   }

   public static void setSoundEnabled(boolean enabled) {
      Game.soundEnabled = enabled;
   }
}
