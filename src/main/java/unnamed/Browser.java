package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The icon-sized image that GameHelper.fitImageToScreen fits list icons (the lock, the game's
 * logo) to.
 */
public final class Browser {
   public static final Image screenImage = Image.createImage(16, 16);
}
