/*
 * A bordered box that lays out wrapped text in a TextBlock inset 2 px on each side. paintColored
 * draws a white fill with a grey border, and paintText draws a framed white fill with a double
 * border. Both then draw the text in black. update, isFocusable and isVisible delegate to the
 * layout once it exists and is ready; otherwise the two checks return true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends HighlightBox {
    private TextBlock layout;

    public TextPanel(int width, int height) {
        this.textWidth = width;
        this.textHeight = height;
    }

    public final void setText(String text) {
        // Null clears the layout but leaves the previous this.text in place.
        if (text == null) {
            this.layout = null;
            return;
        }

        this.text = text;
        // Text wraps at textWidth minus 9. For a width of 100 it wraps at 91 inside bounds 96
        // wide, at textX + 2.
        TextBlock block = TextBlock.create(text, this.textWidth - 5 - 2 - 2, Fonts.smallFont);
        this.layout = block;
        block.setBounds(this.textX + 2, this.textY + 2, this.textWidth - 2 - 2, this.textHeight - 2 - 2);
    }

    public final void paintContent(Graphics graphics) {
        if (this.layout != null) {
            graphics.setColor(0);
            this.layout.paint(graphics);
        }
    }

    public final void paintColored(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(this.textX + 2, this.textY + 2, this.textWidth - 2 - 2, this.textHeight - 2 - 2);
        graphics.setColor(13158600);
        // drawRect covers width + 1 pixels, so the width is one less than the fill to keep the
        // border inside it.
        graphics.drawRect(this.textX + 2, this.textY + 2, this.textWidth - 2 - 2 - 1, this.textHeight - 2 - 2 - 1);
        this.paintContent(graphics);
    }

    public final void paintText(Graphics graphics) {
        GameHelper.drawFilledFrame(graphics, UiStyle.palette[0], this.textX + 2, this.textY + 2, this.textWidth - 2 - 2, this.textHeight - 2 - 2);
        graphics.setColor(16777215);
        graphics.fillRect(this.textX + 2, this.textY + 2, this.textWidth - 2 - 2, this.textHeight - 2 - 2);
        graphics.setColor(4158986);
        graphics.drawRect(this.textX + 2, this.textY + 2, this.textWidth - 2 - 2 - 1, this.textHeight - 2 - 2 - 1);
        // A second rectangle one pixel further in gives a border 2 px thick.
        graphics.drawRect(this.textX + 2 + 1, this.textY + 2 + 1, this.textWidth - 2 - 2 - 3, this.textHeight - 2 - 2 - 3);
        this.paintContent(graphics);
    }

    public final void update() {
        if (this.layout != null) {
            this.layout.update();
        }

    }

    public final boolean isFocusable() {
        // Reports true when no text has been set or the layout is not ready.
        return this.layout != null && this.layout.ready ? this.layout.isFocusable() : true;
    }

    public final boolean isVisible() {
        return this.layout != null && this.layout.ready ? this.layout.isVisible() : true;
    }
}
