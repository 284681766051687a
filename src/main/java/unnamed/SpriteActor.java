package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tower of the battle: its place and values, set by World, and its body sprite. setX picks the
 * sprite's action (facing + 4 when attacking + 8 per level). paint draws the body, steps it one
 * frame and hands on to paintBody, so World paints every tower every frame.
 */
public abstract class SpriteActor {
   public int state;
   public int animFrame;
   public int direction;
   public int aimQuadrant;
   public int cooldown;
   public int attackInterval;
   public int range;
   public int attackPower;
   public int attackBonus;
   public int posX;
   public int posY;
   public int targetIndex;
   public int frameIndex;
   public int kind;
   public boolean hitPlaying;
   public Sprite sprite;
   public Sprite arcSprite;
   public Sprite arcSpriteLeft;
   public Sprite arcSpriteRight;
   public GameData gameData;

   public abstract void update();

   public final void setX(int action) {
      this.sprite.setAction(action);
   }

   public final boolean isLastFrame() {
      return this.sprite.getFrame() == this.sprite.frameCount() - 1;
   }

   public void paintBody(Graphics graphics) {
   }

   /** The body stands on the bottom edge of its 30 px tile; posX/posY is the tile's centre. */
   public final void paint(Graphics graphics) {
      this.sprite.setPosX(this.posX - this.gameData.kills);
      this.sprite.setPosY(this.posY - this.gameData.tick + 15);
      this.sprite.paint(graphics);
      this.sprite.update();
      this.paintBody(graphics);
   }
}
