package J2ME;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game as the frame loop sees it: a key, a step of logic, a paint.
 */
public interface Scene {
   void onKey(int key);

   void update();

   void paint(Graphics graphics);
}
