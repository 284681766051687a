/*
 * Runs an attacking unit as a state machine advanced once per update. State 0 shows the unit
 * facing its direction, builds up cooldown, and once cooldown reaches attackInterval aims at the
 * first live enemy in range and enters state 5. State 5 plays the attack and deals damage, then
 * returns to state 0. State 7 only animates.
 */
package unnamed;

public final class MonsterAI extends SpriteActor {
   private World map;

   public MonsterAI() {
      this.map = App.instance.world;
   }

   public final void update() {
      switch(this.state) {
      case 0:
         // The setX value is the facing plus 8 per animFrame step, so facing 2 at animFrame 1
         // gives 10.
         if (this.animFrame == 0) {
            this.setX(this.direction);
         } else if (this.animFrame == 1) {
            this.setX(this.direction + 8);
         } else if (this.animFrame == 2) {
            this.setX(this.direction + 16);
         }

         this.targetIndex = 0;
         this.frameIndex = 0;
         // Cooldown grows by 1 when cooldowns[6] is 0 and by 2 when it is 1. Any other value stops
         // it growing.
         if (this.gameData.cooldowns[6] == 0) {
            ++this.cooldown;
         } else if (this.gameData.cooldowns[6] == 1) {
            this.cooldown += 2;
         }

         // look for an enemy in range along one of the four directions
         if (this.map.enemies != null && this.cooldown >= this.attackInterval) {
            for(int i = 0; i < this.map.enemies.size(); ++i) {
               Enemy enemy;
               if ((enemy = (Enemy)this.map.enemies.elementAt(i)).finished == 0) {
                  // Each band is 31 pixels wide and reaches range pixels out. The strict
                  // comparisons mean an enemy at exactly this unit's position matches no band.
                  if (enemy.posX >= this.posX - 15 && enemy.posX <= this.posX + 15 && enemy.posY >= this.posY - this.range && enemy.posY < this.posY) {
                     this.aimQuadrant = 0;
                     this.state = 5;
                     this.targetIndex = i;
                     break;
                  }

                  if (enemy.posX >= this.posX - 15 && enemy.posX <= this.posX + 15 && enemy.posY <= this.posY + this.range && enemy.posY > this.posY) {
                     this.aimQuadrant = 1;
                     this.state = 5;
                     this.targetIndex = i;
                     break;
                  }

                  if (enemy.posY >= this.posY - 15 && enemy.posY <= this.posY + 15 && enemy.posX >= this.posX - this.range && enemy.posX < this.posX) {
                     this.aimQuadrant = 2;
                     this.state = 5;
                     this.targetIndex = i;
                     break;
                  }

                  if (enemy.posY >= this.posY - 15 && enemy.posY <= this.posY + 15 && enemy.posX <= this.posX + this.range && enemy.posX > this.posX) {
                     this.aimQuadrant = 3;
                     this.state = 5;
                     this.targetIndex = i;
                     break;
                  }
               }
            }
         }
         break;
      case 5:
         if (this.animFrame == 0) {
            this.setX(this.aimQuadrant + 4);
         } else if (this.animFrame == 1) {
            this.setX(this.aimQuadrant + 4 + 8);
         } else if (this.animFrame == 2) {
            this.setX(this.aimQuadrant + 4 + 16);
         }

         // The target is looked up by index on every update, so targetIndex must still point at
         // the same enemy.
         Enemy target = (Enemy)this.map.enemies.elementAt(this.targetIndex);
         if (this.sprite.getFrame() == 4) {
            // nextInt(100) > 29 holds for 70 of the 100 values. With attackPower 5 and attackBonus
            // 2, a hit does 12 instead of 7.
            if (this.gameData.cooldowns[2] == 1 && App.instance.random.nextInt(100) > 29) {
               target.takeDamage((this.attackPower << 1) + this.attackBonus);
            } else {
               target.takeDamage(this.attackPower + this.attackBonus);
            }
         }

         // Resetting cooldown makes the next attack wait a full attackInterval. The unit keeps
         // facing its last target.
         if (this.isLastFrame()) {
            this.state = 0;
            this.targetIndex = 0;
            this.cooldown = 0;
            this.direction = this.aimQuadrant;
         }
         break;
      case 7:
         if (this.animFrame == 0) {
            this.setX(this.direction);
         } else if (this.animFrame == 1) {
            this.setX(this.direction + 8);
         } else if (this.animFrame == 2) {
            this.setX(this.direction + 16);
         }
      }

   }
}
