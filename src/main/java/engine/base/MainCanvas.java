package engine.base;

import J2ME.Scene;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.App;
import unnamed.Fonts;

/**
 * The game's canvas: the frame loop on its own thread, about 15 frames a second, and the keys.
 */
public class MainCanvas extends Canvas implements Runnable {
   private Scene scene;
   private boolean running;

   public void start() {
      this.running = true;
      new Thread(this).start();
   }

   /** The scene to paint; null stops painting before the MIDlet ends. */
   public void setScreen(Scene scene) {
      this.scene = scene;
      if(scene == null) {
         this.running = false;
      }
   }

   public void run() {
      while(this.running) {
         long start = System.currentTimeMillis();
         synchronized(App.instance) {
            App.instance.update();
         }
         this.repaint();
         this.serviceRepaints();
         long wait = 66 - (System.currentTimeMillis() - start);
         try {
            Thread.sleep(wait > 5 ? wait : 5);
         } catch (InterruptedException e) {
            return;
         }
      }
   }

   protected void paint(Graphics graphics) {
      if(this.scene != null) {
         synchronized(App.instance) {
            // The scenes wrap their texts for the small font and draw in the font they are given.
            graphics.setFont(Fonts.smallFont);
            this.scene.paint(graphics);
         }
      }
   }

   protected void keyPressed(int key) {
      synchronized(App.instance) {
         App.instance.onKey(key);
      }
   }

   protected void keyReleased(int key) {
      synchronized(App.instance) {
         App.instance.onKey(1000);
      }
   }
}
