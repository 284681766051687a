/*
 * Shows an about page with a frame and a logo, and word-wrapped text that scrolls upward through a
 * clipped band and starts again from below once it has left the top. The constructor loads the
 * images and sets gameScreen.softKeyState to 1. The soft keys set it to 2, and update waits until
 * something else sets it to 0, then switches the app to state 3 and puts it back to 1. paint both
 * draws and moves the animation forward, so scrolling speed follows the paint rate.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import J2ME.Scene;

public final class AboutScreen implements Scene {
    private Image frameImage;
    private Image logoImage;
    /**
     * Entries are separated by '~', which the constructor passes to StringUtil.wrap as its break
     * marker.
     */
    private String aboutText = "运营商：甲方~客服电话：555-0100~客服邮箱：service@operator.example~内容提供商：乙方";
    private int frameState;
    private int frameCounter;
    /**
     * Equals the clip band height. The first text line is drawn at 100 + scrollY, so 145 places it
     * at y 245, just below the band.
     */
    private int scrollY = 145;
    private int scrollSpeed = 1;
    private Vector lines;

    public AboutScreen() {
        // If an image fails to load, the exception is dropped and softKeyState stays unchanged.
        // The wrapping that follows still runs.
        try {
            this.frameImage = Image.createImage("/menu/kuang.png");
            this.logoImage = Image.createImage("/menu/guanyu.png");
            App.instance.gameScreen.softKeyState = 1;
        } catch (Exception e) {
        }

        // Wraps to 150 px in the small font, so the text spans x 45 to 195 and is centred on the
        // 240 px screen.
        this.lines = StringUtil.wrap(this.aboutText, Fonts.smallFont, 150, "~");
    }

    /**
     * Keys -7 and -6 set softKeyState to 2. Keys -2 and 56 speed scrolling, and 1000 restores
     * normal speed.
     */
    public final void onKey(int keyCode) {
        switch(keyCode) {
            case -7:
            case -6:
                App.instance.gameScreen.softKeyState = 2;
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
        if (App.instance.gameScreen.softKeyState == 0) {
            App.instance.setState(3);
            App.instance.gameScreen.softKeyState = 1;
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(this.frameImage, 120, 160, 3);
        graphics.drawImage(this.logoImage, 120, 70, 17);
        graphics.setClip(0, 100, 240, 145);
        graphics.setColor(16777215);

        for(int i = 0; i < this.lines.size(); ++i) {
            graphics.drawString((String)this.lines.elementAt(i), 45, 100 + i * Fonts.fontHeight + this.scrollY, 20);
        }

        // Resets once the bottom of the last line has risen to the band top at y 100. With 10
        // lines of height 12 this happens when scrollY reaches -120.
        if (this.scrollY + this.lines.size() * Fonts.fontHeight > 0) {
            this.scrollY -= this.scrollSpeed;
        } else {
            this.scrollY = 145;
        }

        graphics.setClip(0, 0, 240, 320);
        if (this.frameState == 0) {
            if (this.frameCounter < 4) {
                ++this.frameCounter;
            } else {
                this.frameState = 1;
            }
        } else if (this.frameState == 1) {
            if (this.frameCounter > 0) {
                --this.frameCounter;
            } else {
                this.frameState = 0;
            }
        }

        App.instance.gameScreen.drawSlide(graphics, 0, 0);
        App.instance.gameScreen.drawSlide(graphics, 1, 1);
    }
}
