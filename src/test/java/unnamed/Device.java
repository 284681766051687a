package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Boots the real MIDlet in MicroEmulator inside the test's JVM, stops its frame loop and steps
 * frames by hand, so that a test sees exactly what a player would.
 */
final class Device {
   static Image screen;

   static App boot() throws Exception {
      org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "engine.base.MyMidlet"});
      for(int i = 0; i < 100 && (App.instance == null || App.instance.scene == null); ++i) {
         Thread.sleep(50);
      }

      // Stop the canvas's own loop; setState still hands the scene to the canvas.
      App.instance.navigator.setScreen(null);
      Thread.sleep(200);
      screen = Image.createImage(240, 320);
      return App.instance;
   }

   /** One frame: the logic, then one paint into the screen image. */
   static void frame() {
      synchronized(App.instance) {
         App.instance.update();
         App.instance.scene.paint(screen.getGraphics());
      }
   }

   static void frames(int count) {
      for(int i = 0; i < count; ++i) {
         frame();
      }
   }

   static void press(int code) {
      synchronized(App.instance) {
         App.instance.onKey(code);
      }
   }

   /** A key pressed, one frame, the key released, one frame. */
   static void key(int code) {
      press(code);
      frame();
      press(1000);
      frame();
   }

   /** The value of a field that the class keeps to itself. */
   static Object field(Object owner, String name) throws Exception {
      java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
   }

   static int pixel(int x, int y) {
      int[] rgb = new int[1];
      screen.getRGB(rgb, 0, 1, x, y, 1, 1);
      return rgb[0] & 0xFFFFFF;
   }

   /** Frames until the title menu takes keys (its intro done, the menu shown). */
   static void toMenu() {
      for(int i = 0; i < 400 && App.instance.gameScreen.softKeyState != 3; ++i) {
         frame();
      }

      frames(60);
   }
}
