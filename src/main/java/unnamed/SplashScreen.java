/*
 * Start-up scene driven entirely by paint, because update does nothing. It shows a background with
 * a blinking hint and waits for a key. After the key it counts state through a short sequence and
 * then asks App.instance for state 3. state starts at -2 and becomes -1 on the second paint; only
 * then does onKey accept a key and set state to 0. introDone is static, so once set it stays set
 * for later instances.
 */
package unnamed;

import J2ME.Scene;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements Scene {
   private Image background;
   private Image hint;
   private int frame;
   private int state = -2;
   public static boolean introDone;
   private Image loadingImage;

   public SplashScreen() {
      App.instance.sound.play(0);

      try {
         this.background = Image.createImage("/start.png");
         this.hint = Image.createImage("/renyijian.png");
         this.loadingImage = Image.createImage("/loading/duqu.png");
      } catch (Exception e) {
         ;
      }

   }

   public final void onKey(int key) {
      if(key != 1000 && this.state == -1) {
         this.state = 0;
      }

   }

   public final void update() {
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.background, 0, 0, 20);
      if(this.frame == 1) {
         this.state = -1;
      }

      if(this.frame > 0) {
         if(this.state < 0) {
            // Blinks the hint: shown for 5 frames, hidden for the next 5.
            if(this.frame % 10 < 5) {
               graphics.drawImage(this.hint, 120, 293, 17);
            }
         } else if(this.state % 2 == 0) {
            if(this.state < 2) {
               graphics.setColor(16777215);
               graphics.fillRect(0, 0, 240, 320);
            }

            if(!introDone) {
               graphics.drawImage(this.hint, 120, 293, 17);
            }

            if(this.state == 10) {
               introDone = true;
            }

            if(this.state >= 20) {
               App.instance.setState(3);
            }
         }

         if(introDone) {
            graphics.drawImage(this.loadingImage, 120, 293, 17);
         }
      }

      if(this.state >= 0) {
         ++this.state;
      }

      ++this.frame;
   }
}
