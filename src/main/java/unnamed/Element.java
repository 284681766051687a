package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The root of the community widgets: something that draws itself and may step once a frame.
 */
public class Element {
   public void render(Graphics g) {
   }

   public void update() {
   }
}
