package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Images shared by the community lists.
 */
public final class Images {
   /** The icon of a row of the rank lists. */
   public static final Image rankIcon = GameHelper.loadImage("/res/head_s.png");
}
