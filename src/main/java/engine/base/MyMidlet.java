package engine.base;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.App;
import unnamed.Game;

public class MyMidlet extends MIDlet {
   public static MyMidlet instance;
   public Display display;
   /** The community overlay. */
   public Game itemList;
   public MainCanvas canvas;

   protected void startApp() {
      if(instance != null) {
         return;
      }

      instance = this;
      this.display = Display.getDisplay(this);
      this.itemList = new Game();
      this.canvas = new MainCanvas();
      new App(this, this.canvas);
      this.showCanvas();
      this.canvas.start();
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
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
