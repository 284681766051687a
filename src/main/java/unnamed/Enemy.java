package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A soldier walking the road from cell 0 to its end. finished: 0 alive, 1 killed (it paid its
 * reward), 2 reached the end (it cost a life). While cooldown is above 0 it stands frozen and
 * counts it down.
 */
public final class Enemy {
   public int posX;
   public int posY;
   public int finished;
   public int cooldown;
   public int health;
   public int reward;
   private int[] roadX;
   private int[] roadY;
   private int nextCell = 1;
   private int speed;
   private Sprite sprite;

   public Enemy(Sprite template, int[] roadX, int[] roadY, int health, int reward, int speed) {
      this.sprite = new Sprite(template);
      this.roadX = roadX;
      this.roadY = roadY;
      this.posX = roadX[0];
      this.posY = roadY[0];
      this.health = health;
      this.reward = reward;
      this.speed = speed;
   }

   public final void takeDamage(int damage) {
      if(this.finished == 0) {
         this.health -= damage;
         if(this.health <= 0) {
            this.finished = 1;
            App.instance.world.money += this.reward;
            App.instance.gameScreen.addScorePopup(this.posX, this.posY - 30, this.reward, 0);
         }
      }

   }

   /** One step toward the next road cell; the sprite's action is the facing, 0 up, 1 down, 2 left, 3 right. */
   public final void update() {
      if(this.finished == 0) {
         if(this.cooldown > 0) {
            --this.cooldown;
         } else if(this.nextCell >= this.roadX.length) {
            this.finished = 2;
            --App.instance.gameScreen.gameData.lives;
         } else {
            int dx = Math.max(-this.speed, Math.min(this.speed, this.roadX[this.nextCell] - this.posX));
            int dy = Math.max(-this.speed, Math.min(this.speed, this.roadY[this.nextCell] - this.posY));
            this.posX += dx;
            this.posY += dy;
            this.sprite.setAction(dy < 0 ? 0 : dy > 0 ? 1 : dx < 0 ? 2 : 3);
            if(this.posX == this.roadX[this.nextCell] && this.posY == this.roadY[this.nextCell]) {
               ++this.nextCell;
            }
         }
      }

   }

   public final void paint(Graphics graphics, int scrollX, int scrollY) {
      if(this.finished == 0) {
         this.sprite.setPosX(this.posX - scrollX);
         this.sprite.setPosY(this.posY - scrollY + 8);
         this.sprite.paint(graphics);
         if(this.cooldown == 0) {
            this.sprite.update();
         }
      }

   }
}
