/*
 * Scene that animates four images and waits for one of two keys, which creates the Volume and
 * picks its starting level. onKey sets finished, which makes update ask App.instance for state 2
 * and makes onKey ignore any later key. The constructor also sets the options mode to 1.
 */
package unnamed;

import J2ME.Scene;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundAnimation implements Scene {
   private int[] frameDelays;
   private int frameIndex;
   private boolean finished;
   private Image[] frames;

   public SoundAnimation() {
      // Vertical offsets used one per paint, in a cycle: 0,0,1,1,2,2,3,3,2,2,1,1.
      int[] delays = new int[12];
      delays[2] = 1;
      delays[3] = 1;
      delays[4] = 2;
      delays[5] = 2;
      delays[6] = 3;
      delays[7] = 3;
      delays[8] = 2;
      delays[9] = 2;
      delays[10] = 1;
      delays[11] = 1;
      this.frameDelays = delays;

      try {
         this.frames = new Image[4];
         this.frames[0] = Image.createImage("/shengyin0.png");
         this.frames[1] = Image.createImage("/shengyin1.png");
         this.frames[2] = Image.createImage("/shengyin2.png");
         this.frames[3] = Image.createImage("/shengyin3.png");
      } catch (Exception e) {
         ;
      }

      App.instance.options.mode = 1;
   }

   public final void onKey(int key) {
      if(!this.finished) {
         switch(key) {
         // Key -7 starts at level 0 and key -6 at level 60; any other key leaves the scene
         // running.
         case -7:
            App.instance.sound = Volume.create();
            Volume.level = 0;
            this.finished = true;
            break;
         case -6:
            App.instance.sound = Volume.create();
            Volume.level = 60;
            this.finished = true;
            return;
         default:
         }
      }
   }

   public final void update() {
      if(this.finished) {
         App.instance.setState(2);
      }
   }

   public final void paint(Graphics graphics) {
      // Anchor 33 is HCENTER|BOTTOM and anchor 17 is HCENTER|TOP, so frame 1 hangs 3 pixels below
      // the bottom edge of frame 0.
      graphics.drawImage(this.frames[0], 120, 180, 33);
      graphics.drawImage(this.frames[1], 120, 183, 17);
      // Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT. The two corner images move in opposite
      // directions: at offset 3 the left image's bottom is at y 322 and the right image's at y
      // 316.
      graphics.drawImage(this.frames[2], 1, 319 + this.frameDelays[this.frameIndex], 36);
      graphics.drawImage(this.frames[3], 239, 319 - this.frameDelays[this.frameIndex], 40);
      ++this.frameIndex;
      if(this.frameIndex >= this.frameDelays.length) {
         this.frameIndex = 0;
      }

   }
}
