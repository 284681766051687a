/*
 * Sets up the program once: the display, the canvas, the community overlay and App. It then shows
 * the canvas full screen and starts the frame loop last.
 */
package engine.base;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.App;
import unnamed.Game;
import unnamed.GameFacade;

public class MyMidlet extends MIDlet {
   public static MyMidlet instance;
   public Display display;
   /** The community overlay. */
   public Game itemList;
   public MainCanvas canvas;

   protected void startApp() {
      // MIDP calls startApp again when the MIDlet resumes from a pause, so the static instance
      // keeps this setup to the first call.
      if(instance != null) {
         return;
      }

      instance = this;
      this.display = Display.getDisplay(this);
      this.canvas = new MainCanvas();
      GameFacade.startApp(this);
      this.itemList = Game.screenManager;
      // App's constructor sets App.instance and picks its first scene through this canvas. It must
      // run before canvas.start(), whose loop calls App.instance.update().
      new App(this, this.canvas);
      this.showCanvas();
      this.canvas.start();
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      GameFacade.destroyApp(this);
   }

   public void setCurrent(Displayable displayable) {
      this.display.setCurrent(displayable);
   }

   /** Back to the game's canvas, full screen. */
   public void showCanvas() {
      this.display.setCurrent(this.canvas);
      this.canvas.setFullScreenMode(true);
   }
}
