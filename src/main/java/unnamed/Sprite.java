package unnamed;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation cut from one png. The .sprite file is text: one line per action, its frames
 * separated by ';', each frame "x,y,w,h", a rectangle of the png. A frame is drawn with the
 * middle of its bottom edge at (posX, posY).
 */
public final class Sprite {
   private Image image;
   private int[][][] actions;
   private int action;
   private int frame;
   private int posX;
   private int posY;

   public Sprite(String spritePath, String pngPath) throws IOException {
      this.image = Image.createImage(pngPath);
      InputStream in = this.getClass().getResourceAsStream(spritePath);
      if(in == null) {
         throw new IOException(spritePath);
      }

      String[] lines = GameHelper.splitString(StringUtil.read(in).trim(), "\n");
      this.actions = new int[lines.length][][];
      for(int i = 0; i < lines.length; ++i) {
         String[] frames = GameHelper.splitString(lines[i].trim(), ";");
         this.actions[i] = new int[frames.length][];
         for(int j = 0; j < frames.length; ++j) {
            String[] values = GameHelper.splitString(frames[j].trim(), ",");
            this.actions[i][j] = new int[4];
            for(int k = 0; k < 4; ++k) {
               this.actions[i][j][k] = Integer.parseInt(values[k].trim());
            }
         }
      }

   }

   /** A copy that shares the image and frames and keeps its own action, frame and position. */
   public Sprite(Sprite template) {
      this.image = template.image;
      this.actions = template.actions;
   }

   /** A new action starts at its first frame; the same action keeps its frame. */
   public final void setAction(int action) {
      if(action != this.action) {
         this.action = action % this.actions.length;
         this.frame = 0;
      }

   }

   public final int getFrame() {
      return this.frame;
   }

   public final void setFrame(int frame) {
      this.frame = frame;
   }

   public final int frameCount() {
      return this.actions[this.action].length;
   }

   /** Advances one frame, back to the first after the last. */
   public final void update() {
      this.frame = (this.frame + 1) % this.frameCount();
   }

   public final void setPosX(int x) {
      this.posX = x;
   }

   public final void setPosY(int y) {
      this.posY = y;
   }

   public final void paint(Graphics graphics) {
      int[] rect = this.actions[this.action][this.frame];
      graphics.drawRegion(this.image, rect[0], rect[1], rect[2], rect[3], 0, this.posX - rect[2] / 2, this.posY - rect[3], 20);
   }
}
