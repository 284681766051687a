/*
 * Runs a two-page exit flow on a 240x320 scene: state 0 asks the player to confirm quitting, and
 * state 1 shows a logo and text pointing to more games. onKey moves between the pages or leaves
 * the app, paint draws whichever page state selects, and update does nothing. Leaving always stops
 * the music, clears the navigator's screen and then destroys the midlet.
 */
package unnamed;

import J2ME.Scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitConfirmScreen implements Scene {
   private int width = 240;
   private int height;
   private Image logoImage;
   private int state;

   public ExitConfirmScreen() {
      this.height = 320;

      try {
         // If the image fails to load, the exception is swallowed and logoImage stays null.
         this.logoImage = Image.createImage("/logo/tuichu.png");
      } catch (Exception e) {
      }

   }

   /**
    * Key -6 acts on the label that paint draws at the bottom-left, and -7 acts on the one at the
    * bottom-right.
    */
   public final void onKey(int key) {
      switch(key) {
      // On the confirm page, the right key ("是") only advances to page 1; on page 1 it ("退出")
      // quits without opening the link.
      case -7:
         if (this.state == 0) {
            this.state = 1;
            return;
         }

         if (this.state == 1) {
            App.instance.sound.stopMusic();
            App.instance.navigator.setScreen(null);
            App.instance.midlet.notifyDestroyed();
            return;
         }
         break;
      case -6:
         // On the confirm page, the left key ("否") cancels by putting the app back into state 3
         // with the game screen's softKeyState set to 1.
         if (this.state == 0) {
            App.instance.setState(3);
            App.instance.gameScreen.softKeyState = 1;
            return;
         }

         if (this.state == 1) {
            // On page 1, the left key ("确认") asks the platform to open a link and ignores any
            // failure, then quits the same way as key -7.
            try {
               App.instance.midlet.platformRequest("http://games.portal.example/gamecms/go/jpgd");
            } catch (Exception e) {
            }

            App.instance.sound.stopMusic();
            App.instance.navigator.setScreen(null);
            App.instance.midlet.notifyDestroyed();
         }
      }

   }

   public final void update() {
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.width, this.height);
      g.setColor(16777215);
      if (this.state == 0) {
         // Anchor 17 is HCENTER|TOP, 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM, which pins the two
         // labels to the bottom corners.
         g.drawString("确认退出", this.width / 2, this.height / 4 + 20, 17);
         g.drawString("否", 2, this.height - 2, 36);
         g.drawString("是", this.width - 2, this.height - 2, 40);
      } else {
         // Anchor 3 centres the logo on (120,160), the middle of the 240x320 area.
         g.drawImage(this.logoImage, 120, 160, 3);
         g.drawString("更多精彩游戏", this.width / 2, this.height / 4, 17);
         g.drawString("尽在游戏频道", this.width / 2, this.height / 4 + 20, 17);
         g.drawString("wap.portal.example", this.width / 2, this.height / 4 + 40, 17);
         g.drawString("确认", 2, this.height - 2, 36);
         g.drawString("退出", this.width - 2, this.height - 2, 40);
      }
   }
}
