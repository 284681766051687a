/*
 * Plays battles through the booted App, pressing raw keys and stepping frames with Device, and
 * checks building, upgrading, tower hits, kills, escapes, winning, saving and leaving. One App
 * serves the whole class, so each test sets GameData.stage, enters state 7 for a fresh World and
 * fires through the story. Enemies on a one-point road stay where they are placed, so damage can
 * be measured without their walk.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** The battle (state 7), driven through App with raw keys; frames are update + paint. */
public class BattleTest {
   static App app;

   @BeforeClass
   public static void boot() throws Exception {
      app = Device.boot();
      Device.key(-7); // the sound prompt: no sound
   }

   static void frames(int count) {
      Device.frames(count);
   }

   static void key(int key) {
      Device.press(key);
   }

   /** Starts a stage and steps its story through with fire. */
   static World start(int stage) {
      // The World constructor reads the stage, so it is set before state 7.
      app.gameScreen.gameData.stage = stage;
      app.setState(7);
      World world = app.world;
      // Each fire finishes or advances the story; at most 100 presses.
      for(int i = 0; i < 100 && world.dialog.text != null; ++i) {
         frames(3);
         key(-5);
      }
      assertNull(world.dialog.text);
      return world;
   }

   /**
    * One key per tile, columns first; the target must lie inside the map.
    */
   static void moveTo(World world, int col, int row) {
      while(world.cursorCol != col) {
         key(world.cursorCol < col ? -4 : -3);
      }
      while(world.cursorRow != row) {
         key(world.cursorRow < row ? -2 : -1);
      }
   }

   static Enemy frozenEnemy(int x, int y) throws Exception {
      // A one-point road pins the enemy at (x, y); the tests read the 1000 back as its health.
      Enemy enemy = new Enemy(new Sprite("/spx/budaobing.sprite", "/spx/budaobing.png"), new int[]{x}, new int[]{y}, 1000, 10, 2);
      enemy.cooldown = 100000;
      return enemy;
   }

   @Test
   public void stageStartsWithStoryThenWavesAndHud() {
      app.gameScreen.gameData.stage = 1;
      app.setState(7);
      World world = app.world;
      assertTrue(world.dialog.text.startsWith("敌军的先锋"));
      int steps = 0;
      while(world.dialog.text != null && steps < 100) {
         frames(3);
         key(-5);
         ++steps;
      }
      // More than three presses were needed, so the story has several steps.
      assertTrue(steps > 3);
      assertEquals(0, world.enemies.size());
      // The first enemy comes at frame 20, so after 25 it has walked a little way down the road.
      frames(25);
      Enemy enemy = (Enemy)world.enemies.elementAt(0);
      assertEquals(75, enemy.posX); // road cell 0 is column 2, row 0; the road runs down
      assertTrue(enemy.posY > 15);
      // Repainting with 5 gold instead of 150 must change this pixel of the gold number.
      int before = Device.pixel(45, 6); // the third digit of the gold
      world.money = 5;
      world.paint(Device.screen.getGraphics());
      assertTrue(before != Device.pixel(45, 6));
      assertEquals(10, app.gameScreen.gameData.lives);
      assertEquals(1, world.wave);
   }

   @Test
   public void buildsOnFreeSpotsWithGold() {
      World world = start(1);
      // The start cell is a free spot; the first build is 剑士 for 30: 150 becomes 120.
      int col = world.cursorCol;
      key(-5);
      assertEquals(1, world.units.size());
      assertTrue(world.units.elementAt(0) instanceof MonsterAI);
      assertEquals(120, world.money);
      key(-3); // onto the road
      assertEquals(col - 1, world.cursorCol);
      key(-5);
      assertTrue(app.gameScreen.tipVisible);
      assertEquals(0, app.gameScreen.tipIndex);
      // Eight frames let the tip open fully, since an earlier key is dropped; fire then closes it.
      frames(8);
      key(-5);
      frames(8);
      assertFalse(app.gameScreen.tipVisible);
      // Another free spot, where 10 gold buys no kind: tip 1 and no new unit.
      moveTo(world, col, world.cursorRow + 2);
      world.money = 10;
      key(-5);
      assertEquals(1, app.gameScreen.tipIndex);
      assertEquals(1, world.units.size());
   }

   @Test
   public void towersHitAsTheirKindsDo() throws Exception {
      World world = start(1);
      world.money = 1000;
      key(-5); // a swordsman at column 3, row 1, beside the road
      moveTo(world, 3, 3);
      key(-5); // a priest
      moveTo(world, 3, 5);
      // Kinds come in build order; with 30 px tiles, column 3, row 5 centres at (105, 165).
      key(-5); // a catapult at (105, 165)
      assertTrue(world.units.elementAt(2) instanceof ArcThrow);
      world.enemies.removeAllElements();
      Enemy a = frozenEnemy(75, 195);
      Enemy b = frozenEnemy(90, 180); // near where the stone comes down
      Enemy far = frozenEnemy(165, 255);
      world.enemies.addElement(a);
      world.enemies.addElement(b);
      world.enemies.addElement(far);
      frames(60);
      assertTrue(a.health < 1000 && b.health < 1000);
      assertEquals(1000, far.health);
      // The swordsman near the road hits what walks by; the priest shortens its wait.
      assertTrue(damageBySwordsman(false) < damageBySwordsman(true));
      // Alone beside the road's first part, where enemies walk down, a catapult's stone meets the
      // enemy it was thrown at, which walks on at the world's pace while the stone flies.
      world = start(1);
      world.money = 1000;
      key(-5);
      moveTo(world, 3, 3);
      key(-5);
      moveTo(world, 1, 3);
      key(-5);
      ArcThrow catapult = (ArcThrow)world.units.elementAt(2);
      // Only the catapult is left to hit the target.
      world.units.removeElementAt(0);
      world.units.removeElementAt(0);
      for(int i = 0; i < 3000 && catapult.state != 5; ++i) {
         frames(1);
      }
      Enemy target = (Enemy)world.enemies.elementAt(catapult.targetIndex);
      int health = target.health;
      // The view scrolls during the flight; the hit must still land.
      moveTo(world, 1, 8); // the view scrolls down while the stone flies
      frames(40);
      assertTrue(target.health < health);
   }

   /** A swordsman at column 10, row 10 against a frozen enemy on the road to its left. */
   static int damageBySwordsman(boolean priest) throws Exception {
      World world = start(1);
      world.money = 1000;
      // Column 10, row 10 centres at (315, 315); the enemy at (285, 315) is one tile to the left.
      moveTo(world, 10, 10);
      key(-5);
      if(priest) {
         moveTo(world, 9, 11);
         key(-5);
         assertTrue(world.units.elementAt(1) instanceof NearbyAlertSprite);
      }
      world.enemies.removeAllElements();
      Enemy enemy = frozenEnemy(285, 315);
      world.enemies.addElement(enemy);
      frames(120);
      return 1000 - enemy.health;
   }

   @Test
   public void upgradesToLevelTwo() {
      World world = start(1);
      world.money = 1000;
      // Build 30, level 1 for 30, level 2 for 45: 1000, 970, 940, 895; level 2 attacks for 40.
      key(-5);
      SpriteActor tower = (SpriteActor)world.units.elementAt(0);
      key(-5);
      assertEquals(1, tower.animFrame);
      assertEquals(940, world.money);
      key(-5);
      assertEquals(2, tower.animFrame);
      assertEquals(895, world.money);
      assertEquals(40, tower.attackPower);
      // A third upgrade is refused with tip 3 and costs nothing.
      key(-5);
      assertEquals(3, app.gameScreen.tipIndex);
      assertEquals(2, tower.animFrame);
      assertEquals(895, world.money);
   }

   @Test
   public void deathPaysAndEscapeCostsALife() throws Exception {
      World world = start(1);
      // By now two enemies have spawned, at frames 20 and 40.
      frames(60);
      Enemy enemy = (Enemy)world.enemies.elementAt(0);
      int money = world.money;
      enemy.takeDamage(1000);
      assertEquals(1, enemy.finished);
      assertEquals(money + 10, world.money);
      world.paint(Device.screen.getGraphics());
      int[] digit = new int[1];
      Image.createImage("/piaofen/jia1.png").getRGB(digit, 0, 1, 1, 1, 1, 1);
      // The popup's top-left is the enemy's position 30 px up, moved by the scroll; the image's
      // pixel (1, 1) must show there.
      assertEquals(digit[0] & 0xFFFFFF, Device.pixel(enemy.posX - app.gameScreen.gameData.kills + 1, enemy.posY - 30 - app.gameScreen.gameData.tick + 1));
      int lives = app.gameScreen.gameData.lives;
      Enemy walker = (Enemy)world.enemies.elementAt(1);
      // Only update, no paint, until the second enemy leaves the road's end.
      for(int i = 0; i < 1000 && walker.finished == 0; ++i) {
         app.update();
      }
      assertEquals(2, walker.finished);
      assertTrue(app.gameScreen.gameData.lives < lives);
   }

   @Test
   public void winningSavesTheNextStageLosingOrLeavingReturnsToTheMenu() throws Exception {
      World world = start(1);
      // Killing every enemy each frame clears all waves; the loop stops once the win countdown has
      // left the battle.
      for(int i = 0; i < 3000 && app.scene instanceof World; ++i) {
         for(int j = 0; j < world.enemies.size(); ++j) {
            ((Enemy)world.enemies.elementAt(j)).takeDamage(1000);
         }
         frames(1);
      }
      assertTrue(app.scene instanceof GameView);
      assertEquals(2, app.gameScreen.gameData.stage);
      // Loading slot 1 must bring back the saved stage 2.
      app.gameScreen.gameData.stage = 1;
      app.gameScreen.loadProgress(1);
      assertEquals(2, app.gameScreen.gameData.stage);
      start(1);
      key(-7);
      assertTrue(app.scene instanceof GameView);
      start(1);
      // With one life, the first escape ends the battle.
      app.gameScreen.gameData.lives = 1;
      for(int i = 0; i < 1000 && app.scene instanceof World; ++i) {
         app.update();
      }
      assertTrue(app.scene instanceof GameView);
   }
}
