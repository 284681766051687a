/*
 * Draws a frame by calling the inherited top and bottom painters in order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MapRenderer extends PlayerStatusScreen {

    public final void render(Graphics graphics) {
        paintTop(graphics);
        paintBottom(graphics);
    }
}
