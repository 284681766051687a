package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The community overlay drawn over the game.
 */
public final class Game {
   private boolean open;

   public final void open(int id) {
      this.open = true;
   }

   public final boolean isOpen() {
      return this.open;
   }

   public final boolean isLocked() {
      return false;
   }

   public final void keyPressed(int key) {
      if(key == -7) {
         this.open = false;
      }

   }

   public final void update() {
   }

   public final void paint(Graphics graphics) {
   }
}
