/*
 * A TextElement that fills its text rectangle with a solid colour before painting its content.
 * paintColored and paintText differ only in fill colour, and paintWrapped chooses between them
 * using pressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HighlightBox extends TextElement {
    public boolean pressed;

    public void paintColored(Graphics g) {
        g.setColor(14013909);
        g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
        this.paintContent(g);
    }

    public void paintText(Graphics g) {
        g.setColor(4158986);
        g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
        this.paintContent(g);
    }

    public void fillBox(Graphics g, int color) {
        g.setColor(4158986);
        g.fillRect(this.textX, this.textY, this.textWidth, this.textHeight);
    }

    /**
     * When pressed, fillBox and paintText both fill with paintText's colour, whatever colour
     * argument is passed. paintContent then runs again after each path.
     */
    public final void paintWrapped(Graphics g) {
        if (this.pressed) {
            this.fillBox(g, this.color);
            this.paintText(g);
            this.paintContent(g);
        } else {
            this.paintColored(g);
            this.paintContent(g);
        }
    }
}
