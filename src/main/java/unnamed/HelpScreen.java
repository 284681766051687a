/*
 * A pager over 11 help images, each shown with the text from World.helpTexts at the same index.
 * The text is wrapped and scrolls upward in a clipped band below the image. Left and right keys
 * move between pages, wrapping around at both ends, then re-wrap the text and restart its scroll.
 * The page counter and the two arrows, which bob inwards, are drawn each paint. Exit works through
 * gameScreen.softKeyState: the soft keys set it to 2, and update acts once it becomes 0. paint
 * also moves the scroll and the arrow animation forward.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import J2ME.Scene;

public final class HelpScreen implements Scene {
    private Image frameImage;
    private Image titleImage;
    private Image[] arrowImages;
    private Image[] helpImages;
    private int slideState;
    private int arrowOffset;
    private int pageIndex;
    private int textOffsetY = 120;
    private int scrollSpeed = 1;
    private Vector lines;

    public HelpScreen() {
        // A failed image load skips the remaining loads and the softKeyState change.
        try {
            this.arrowImages = new Image[2];

            for(int i = 0; i < this.arrowImages.length; ++i) {
                // Loads arrow images jiantou0 and jiantou1 by index. Index 0 is drawn on the left
                // and index 1 on the right.
                this.arrowImages[i] = Image.createImage(new StringBuffer().append("/kuaijie/jiantou").append(i).append(".png").toString());
            }

            this.helpImages = new Image[11];

            for(int i = 0; i < this.helpImages.length; ++i) {
                // Loads help0 to help10. The length of this array sets the page count, so
                // World.helpTexts needs an entry for every index below it.
                this.helpImages[i] = Image.createImage(new StringBuffer().append("/help/help").append(i).append(".png").toString());
            }

            this.frameImage = Image.createImage("/menu/kuang.png");
            this.titleImage = Image.createImage("/menu/bangzhu.png");
            App.instance.gameScreen.softKeyState = 1;
        } catch (Exception e) {
        }

        // Runs outside the try, so it still executes when an image load fails.
        this.lines = StringUtil.wrap(World.helpTexts[this.pageIndex], Fonts.smallFont, 150, "~");
    }

    public final void onKey(int keyCode) {
        switch(keyCode) {
            case -4:
            case 54:
                // Moving forward from the last page goes back to page 0. Moving back from page 0
                // goes to the last page.
                if(this.pageIndex < this.helpImages.length - 1) {
                    ++this.pageIndex;
                } else {
                    this.pageIndex = 0;
                }

                this.lines = StringUtil.wrap(World.helpTexts[this.pageIndex], Fonts.smallFont, 150, "~");
                // 120 equals the clip band height, so the new page's text enters from just below
                // the band.
                this.textOffsetY = 120;
                return;
            case -7:
            case -6:
                App.instance.gameScreen.softKeyState = 2;
                return;
            case -3:
            case 52:
                if(this.pageIndex > 0) {
                    --this.pageIndex;
                } else {
                    this.pageIndex = this.helpImages.length - 1;
                }

                this.lines = StringUtil.wrap(World.helpTexts[this.pageIndex], Fonts.smallFont, 150, "~");
                this.textOffsetY = 120;
                return;
            case -2:
            case 56:
                this.scrollSpeed = 5;
                return;
            case 1000:
                this.scrollSpeed = 1;
            default:
        }
    }

    public final void update() {
        // When softKeyState reaches 0, screen 3 is shown and the state returns to 1.
        if (App.instance.gameScreen.softKeyState == 0) {
            App.instance.setState(3);
            App.instance.gameScreen.softKeyState = 1;
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(this.frameImage, 120, 160, 3);
        graphics.drawImage(this.titleImage, 120, 70, 17);
        graphics.drawImage(this.helpImages[this.pageIndex], 120, 99, 17);
        graphics.drawImage(this.arrowImages[0], 70 + this.arrowOffset, 101, 17);
        graphics.drawImage(this.arrowImages[1], 170 - this.arrowOffset, 101, 17);
        // Draws the counter as page number, then the smallDigits[10] glyph, then the total. For
        // example, page 3 is drawn right-aligned ending at x 182, followed by 11 from x 187.
        App.instance.gameScreen.drawSmallNumberRight(graphics, 182, 116, this.pageIndex + 1);
        graphics.drawImage(App.instance.gameScreen.smallDigits[10], 182, 116, 20);
        App.instance.gameScreen.drawSmallNumber(graphics, 187, 116, this.helpImages.length);
        graphics.setClip(0, 125, 240, 120);
        graphics.setColor(16777215);

        for(int i = 0; i < this.lines.size(); ++i) {
            graphics.drawString((String)this.lines.elementAt(i), 45, 125 + i * Fonts.fontHeight + this.textOffsetY, 20);
        }

        // Resets once the bottom of the last line reaches the band top at y 125. With 8 lines of
        // height 12, that is when textOffsetY reaches -96.
        if (this.textOffsetY + this.lines.size() * Fonts.fontHeight > 0) {
            this.textOffsetY -= this.scrollSpeed;
        } else {
            this.textOffsetY = 120;
        }

        graphics.setClip(0, 0, 240, 320);
        // arrowOffset climbs from 0 to 4 and back, one step per paint. The left arrow moves right
        // and the right arrow moves left by the same amount.
        if (this.slideState == 0) {
            if (this.arrowOffset < 4) {
                ++this.arrowOffset;
            } else {
                this.slideState = 1;
            }
        } else if (this.slideState == 1) {
            if (this.arrowOffset > 0) {
                --this.arrowOffset;
            } else {
                this.slideState = 0;
            }
        }

        App.instance.gameScreen.drawSlide(graphics, 0, 0);
        App.instance.gameScreen.drawSlide(graphics, 1, 1);
    }
}
