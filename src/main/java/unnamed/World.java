/*
 * Runs one tower-defence battle on a tile map. Loading reads the drawn tile layers plus a road
 * grid and a build-spot grid, turns the road into pixel centres in walking order, loads the
 * sprites and starts the stage's story. Each key goes to an open tip, to the story, or to the
 * cursor and building. Each frame moves the towers, then the enemies, then spawns, changes waves
 * and ends the battle. The cursor's scroll is kept in GameData.kills and tick for painting, capped
 * by the map size that loading stores in score and gold before the first cursor move.
 */
package unnamed;

import J2ME.Scene;
import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle. Its help pages, one per /help image, are shown by the title menu before any battle
 * exists; "~" breaks a line.
 * One stage (GameData.stage): the map /map/map{stage}-1.map drawn from /map/{stage}.png, whose two
 * extra grids hold the road (0, 1, 2, ... in walking order) and the build spots (>= 0). The story
 * of /dialog/{stage}.bin comes first, then WAVES waves of enemies walk the road, 1 px a frame: in
 * the 20 or so frames that a catapult's stone flies, its target walks about 20 px, inside the 30 px
 * splash. GameData keeps the map size in score/gold, the scroll in kills/tick, and the lives.
 */
public final class World implements Scene {
   /**
    * Each page is a heading, a "~" break, then the body; it is static so it can be read while no
    * World exists.
    */
   public static String[] helpTexts = new String[]{
      "操作说明：~方向键或数字键2、4、6、8移动光标，确定键或5键建造与升级。",
      "建造：~把光标移到空地上按确定键，建造金钱够用的下一种防御塔。",
      "升级：~在防御塔上按确定键，花费金钱把它升到下一级，最高2级。",
      "剑士：~攻击身边上、下、左、右四个方向的敌兵，有几率打出致命一击。",
      "投石车：~把石块沿弧线抛向远处，落点附近的敌兵都会受到伤害。",
      "牧师：~不攻击敌兵，让身边的防御塔更快地发起攻击。",
      "敌兵：~敌兵从道路起点出发沿路前进，一波接一波地到来。",
      "金钱：~杀死敌兵可以获得金钱，金钱用来建造和升级防御塔。",
      "生命：~敌兵走到道路尽头会减少一点生命，生命为零时失败。",
      "胜利：~挡住所有波次的敌兵即可过关，并开启下一关。",
      "返回：~战斗中按右软键返回主菜单。"};

   private static final int WAVES = 3;
   /** The GameData rows of the three tower kinds, in building order: 剑士, 牧师, 投石车. */
   private static final int[] KINDS = new int[]{0, 3, 4};
   /**
    * Every enemy sent this battle, finished or not; update adds to it but never removes, so
    * finished, not presence, decides a cleared wave.
    */
   public Vector enemies = new Vector();
   public Vector units = new Vector();
   /**
    * Gold, 150 at the start; building and upgrading subtract from it.
    */
   public int money = 150;
   public int wave = 1;
   /**
    * Cursor cell in tiles, kept inside the map by moveCursor.
    */
   public int cursorCol;
   public int cursorRow;
   /**
    * While dialog.text is not null, update does nothing and keys only step the story.
    */
   public DialogView dialog = new DialogView();
   private GameScreen screen;
   private GameData data;
   private int stage;
   private int layers;
   private int tileWidth;
   private int tileHeight;
   /**
    * Indexed [layer][row][column]: the first "layers" grids hold tile indices, negative meaning
    * empty; then come the road and the build spots.
    */
   private byte[][][] grids;
   private Image sheet;
   /**
    * Pixel centre of each road cell by walking index, handed to every Enemy as its path.
    */
   private int[] roadX;
   private int[] roadY;
   /**
    * The tower on each cell, null where none; its size also gives the map's rows and columns.
    */
   private SpriteActor[][] towers;
   private Sprite[] enemySprites = new Sprite[4];
   /**
    * Same order as KINDS, so towerSprites[i] draws kind KINDS[i].
    */
   private Sprite[] towerSprites = new Sprite[3];
   private Sprite stone;
   private Sprite blast;
   /**
    * Index into KINDS where the next build starts looking, so builds cycle through the kinds.
    */
   private int nextKind;
   private int spawned;
   /**
    * Counts up to 20 between spawns; starts at -30 for later waves.
    */
   private int spawnTimer;
   /**
    * Frames left after a win; while above 0 cursor keys are ignored and only the countdown runs.
    */
   private int endTimer;

   public World() {
      this.screen = App.instance.gameScreen;
      this.data = this.screen.gameData;
      this.stage = this.data.stage;
      // Each battle starts with 10 lives.
      this.data.lives = 10;
      try {
         this.sheet = Image.createImage("/map/" + this.stage + ".png");
         // Header bytes: layer count, columns, rows, tile width, tile height; then layers + 2
         // grids, row by row.
         DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/map/map" + this.stage + "-1.map"));
         this.layers = in.readByte();
         int columns = in.readByte();
         int rows = in.readByte();
         this.tileWidth = in.readByte();
         this.tileHeight = in.readByte();
         this.grids = new byte[this.layers + 2][rows][columns];
         for(int layer = 0; layer < this.grids.length; ++layer) {
            for(int row = 0; row < rows; ++row) {
               in.readFully(this.grids[layer][row]);
            }
         }

         in.close();
         // The first four sheets become enemySprites by type, the last three towerSprites in KINDS
         // order.
         String[] names = new String[]{"budaobing", "gongshou", "shushi", "gushou", "jianshi", "mushi", "toushiche"};
         for(int i = 0; i < names.length; ++i) {
            Sprite sprite = new Sprite("/spx/" + names[i] + ".sprite", "/spx/" + names[i] + ".png");
            if(i < 4) {
               this.enemySprites[i] = sprite;
            } else {
               this.towerSprites[i - 4] = sprite;
            }
         }

         this.stone = new Sprite("/spx/shikuai.sprite", "/spx/shikuai.png");
         this.blast = new Sprite("/spx/baozha.sprite", "/spx/baozha.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      byte[][] road = this.grids[this.layers];
      byte[][] spots = this.grids[this.layers + 1];
      // Ends as the largest road index plus one: a road numbered 0 to 39 gives 40; negative cells
      // add nothing.
      int length = 0;
      for(int row = 0; row < road.length; ++row) {
         for(int column = 0; column < road[row].length; ++column) {
            length = Math.max(length, road[row][column] + 1);
            // The last spot of value 0 in row-major order becomes the starting cursor.
            if(spots[row][column] == 0) {
               this.cursorCol = column;
               this.cursorRow = row;
            }
         }
      }

      this.roadX = new int[length];
      this.roadY = new int[length];
      for(int row = 0; row < road.length; ++row) {
         for(int column = 0; column < road[row].length; ++column) {
            if(road[row][column] >= 0) {
               // Centre of the tile: with 30 px tiles, column 2 gives 2 * 30 + 15 = 75.
               this.roadX[road[row][column]] = column * this.tileWidth + this.tileWidth / 2;
               this.roadY[road[row][column]] = row * this.tileHeight + this.tileHeight / 2;
            }
         }
      }

      this.towers = new SpriteActor[road.length][road[0].length];
      // Map width and height in pixels; moveCursor caps the scroll with them, so they are set
      // before it runs.
      this.data.score = road[0].length * this.tileWidth;
      this.data.gold = road.length * this.tileHeight;
      this.moveCursor(0, 0);
      this.screen.softKeyState = 1;
      // Until the story ends, dialog.text stays non-null and the battle waits.
      this.dialog.showDialog(this.stage);
   }

   /** Raw keys: arrows or 2/4/6/8 move the cursor, select/5/left soft build or upgrade, right soft leaves. */
   public final void onKey(int key) {
      // Select (-5), the 5 key (53) and the left soft key (-6) all act as fire.
      boolean fire = key == -5 || key == 53 || key == -6;
      if(key == -7) {
         App.instance.setState(3);
      } else if(this.screen.tipVisible) {
         // A tip closes once it is fully open; a key before that is dropped.
         if(key != 1000 && this.screen.tipTextVisible) {
            this.screen.tipState = 1;
         }
      } else if(this.dialog.text != null) {
         // First fire shows the whole text at once; later fires move two lines on while more
         // remain, otherwise load the next story line.
         if(fire && !this.dialog.textFinished) {
            this.dialog.textFinished = true;
         } else if(fire && this.dialog.lineIndex + 2 < this.dialog.lineCount) {
            this.dialog.lineIndex += 2;
            this.dialog.reset();
         } else if(fire) {
            this.dialog.loadNextLine();
         }
      } else if(this.endTimer == 0) {
         if(key == -1 || key == 50) {
            this.moveCursor(0, -1);
         } else if(key == -2 || key == 56) {
            this.moveCursor(0, 1);
         } else if(key == -3 || key == 52) {
            this.moveCursor(-1, 0);
         } else if(key == -4 || key == 54) {
            this.moveCursor(1, 0);
         } else if(fire) {
            this.build();
         }
      }

   }

   /** Moves the cursor by tiles inside the map; the view follows it. */
   private void moveCursor(int dx, int dy) {
      this.cursorCol = Math.max(0, Math.min(this.towers[0].length - 1, this.cursorCol + dx));
      this.cursorRow = Math.max(0, Math.min(this.towers.length - 1, this.cursorRow + dy));
      // Keeps the cursor near the screen's middle, within 0 to map width - 240: with 30 px tiles,
      // column 10 gives 300 - 105 = 195, drawing the cell at x 105 to 135. A map narrower than the
      // screen gives a negative cap, which the outer max makes 0.
      this.data.kills = Math.max(0, Math.min(this.data.score - 240, this.cursorCol * this.tileWidth - 105));
      // Same for rows against the 320 px height: row 10 gives 155 and the cell sits at y 145 to
      // 175.
      this.data.tick = Math.max(0, Math.min(this.data.gold - 320, this.cursorRow * this.tileHeight - 145));
   }

   /**
    * On a tower: the next level for GameData.unitDamage[kind][level + 1]. On a free build spot: the
    * next kind, in building order, that the money buys, for GameData.towerCosts[kind].
    */
   private void build() {
      // animFrame serves as the tower's level, 0 to 2.
      SpriteActor tower = this.towers[this.cursorRow][this.cursorCol];
      int x = this.cursorCol * this.tileWidth + this.tileWidth / 2;
      int y = this.cursorRow * this.tileHeight + this.tileHeight / 2;
      if(tower != null) {
         if(tower.animFrame >= 2) {
            this.screen.showTip(3);
         } else if(this.data.unitDamage[tower.kind][tower.animFrame + 1] > this.money) {
            this.screen.showTip(1);
         } else {
            // animFrame is raised first, so the level just bought is the one charged and then
            // applied by setValues.
            this.money -= this.data.unitDamage[tower.kind][++tower.animFrame];
            this.screen.addScorePopup(x, y - 30, this.data.unitDamage[tower.kind][tower.animFrame], 1);
            this.setValues(tower);
         }
      } else if(this.grids[this.layers + 1][this.cursorRow][this.cursorCol] < 0) {
         this.screen.showTip(0);
      } else {
         // Tries each kind once, from nextKind and wrapping: with nextKind 1 and money only for
         // kind 0, it skips 牧师 and 投石车, builds 剑士 and leaves nextKind at 1.
         for(int i = 0; i < KINDS.length; ++i) {
            int index = (this.nextKind + i) % KINDS.length;
            int kind = KINDS[index];
            if(this.data.towerCosts[kind] <= this.money) {
               // Kind 0 becomes MonsterAI, kind 3 NearbyAlertSprite, any other ArcThrow.
               tower = kind == 0 ? new MonsterAI() : kind == 3 ? new NearbyAlertSprite() : new ArcThrow();
               tower.kind = kind;
               tower.gameData = this.data;
               tower.posX = x;
               tower.posY = y;
               tower.direction = 1;
               tower.sprite = new Sprite(this.towerSprites[index]);
               tower.arcSprite = new Sprite(this.stone);
               tower.arcSpriteLeft = new Sprite(this.blast);
               tower.arcSpriteRight = new Sprite(this.blast);
               this.setValues(tower);
               this.towers[this.cursorRow][this.cursorCol] = tower;
               this.units.addElement(tower);
               this.money -= this.data.towerCosts[kind];
               this.screen.addScorePopup(x, y - 30, this.data.towerCosts[kind], 1);
               this.nextKind = (index + 1) % KINDS.length;
               return;
            }
         }

         // Reached only when no kind is affordable.
         this.screen.showTip(1);
      }

   }

   /** Range from GameData.unitRange and attack from upgradeCosts, by kind and level. */
   private void setValues(SpriteActor tower) {
      // Both tables are read at the current level, so this runs after each level change.
      tower.range = this.data.unitRange[tower.kind][tower.animFrame];
      tower.attackPower = this.data.upgradeCosts[tower.kind][tower.animFrame];
      tower.attackInterval = 12;
   }

   /**
    * After the story: the towers, the enemies and the waves. Wave w sends 4 + 2w enemies, one every
    * 20 frames; when all are gone the next comes. Won: the next stage is unlocked and saved.
    */
   public final void update() {
      if(this.endTimer > 0) {
         if(--this.endTimer == 0) {
            this.screen.tipState = 1;
            App.instance.setState(3);
         }
      } else if(this.dialog.text == null) {
         for(int i = 0; i < this.units.size(); ++i) {
            ((SpriteActor)this.units.elementAt(i)).update();
         }

         // Starts true, so an empty list counts as cleared; any enemy with finished 0 makes it
         // false.
         boolean cleared = true;
         for(int i = 0; i < this.enemies.size(); ++i) {
            Enemy enemy = (Enemy)this.enemies.elementAt(i);
            enemy.update();
            cleared &= enemy.finished != 0;
         }

         // Loss is checked before spawning, so it ends the battle even mid-wave.
         if(this.data.lives <= 0) {
            App.instance.setState(3);
         } else if(this.spawned < 4 + 2 * this.wave) {
            if(++this.spawnTimer >= 20) {
               // Wave 1's first enemies are types 1, 2, 3, 0.
               int type = (this.spawned + this.wave) % 4;
               // The fourth argument grows with wave, stage and type: wave 1, stage 1, type 2
               // gives 10 + 10 + 5 + 10 = 35.
               this.enemies.addElement(new Enemy(this.enemySprites[type], this.roadX, this.roadY, 10 + 10 * this.wave + 5 * this.stage + 5 * type, 10, 1));
               ++this.spawned;
               this.spawnTimer = 0;
            }
         } else if(cleared && this.wave < WAVES) {
            ++this.wave;
            this.spawned = 0;
            // The new wave's first enemy comes 50 frames later instead of 20.
            this.spawnTimer = -30;
         } else if(cleared) {
            // Capped at 3, so winning stage 3 keeps 3; unlocked is indexed from 0, so stage 2 sets
            // entry 1.
            this.data.stage = Math.min(this.stage + 1, 3);
            this.data.unlocked[this.data.stage - 1] = 1;
            this.screen.saveProgress(1);
            this.screen.showTip(18);
            this.endTimer = 30;
         }
      }

   }

   public final void paint(Graphics graphics) {
      int scrollX = this.data.kills;
      int scrollY = this.data.tick;
      graphics.setClip(0, 0, 240, 320);
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      // Tile n comes from sheet column n % perRow, row n / perRow: with 8 per row, tile 10 is
      // column 2, row 1.
      int perRow = this.sheet.getWidth() / this.tileWidth;
      // Only the drawn layers; the road and spot grids are never painted.
      for(int layer = 0; layer < this.layers; ++layer) {
         for(int row = 0; row < this.towers.length; ++row) {
            for(int column = 0; column < this.towers[row].length; ++column) {
               int tile = this.grids[layer][row][column];
               if(tile >= 0) {
                  // Anchor 20 is TOP | LEFT; each tile is shifted by the scroll.
                  graphics.drawRegion(this.sheet, tile % perRow * this.tileWidth, tile / perRow * this.tileHeight, this.tileWidth, this.tileHeight, 0, column * this.tileWidth - scrollX, row * this.tileHeight - scrollY, 20);
               }
            }
         }
      }

      graphics.setColor(0xFFFF00);
      // drawRect covers width + 1 pixels, so tileWidth - 1 keeps the frame inside the cell.
      graphics.drawRect(this.cursorCol * this.tileWidth - scrollX, this.cursorRow * this.tileHeight - scrollY, this.tileWidth - 1, this.tileHeight - 1);
      // Every tower is painted every frame: ArcThrow moves its stone and hits in paintBody.
      for(int i = 0; i < this.units.size(); ++i) {
         ((SpriteActor)this.units.elementAt(i)).paint(graphics);
      }

      for(int i = 0; i < this.enemies.size(); ++i) {
         ((Enemy)this.enemies.elementAt(i)).paint(graphics, scrollX, scrollY);
      }

      graphics.setClip(0, 0, 240, 320);
      this.screen.drawScorePopups(graphics);
      // HUD: gold, lives, wave/waves.
      graphics.setColor(0x302010);
      // Drawn after the map, so this top strip covers it.
      graphics.fillRect(0, 0, 240, 16);
      graphics.setColor(0xFFFFFF);
      graphics.setFont(Fonts.smallFont);
      graphics.drawString("金钱", 4, 2, 20);
      this.screen.drawSmallNumber(graphics, 34, 5, this.money);
      graphics.drawString("生命", 84, 2, 20);
      this.screen.drawSmallNumber(graphics, 114, 5, this.data.lives);
      graphics.drawString("波次", 164, 2, 20);
      this.screen.drawSmallNumber(graphics, 194, 5, this.wave);
      // Digit image 10 separates the wave from WAVES.
      graphics.drawImage(this.screen.smallDigits[10], 199, 5, 20);
      this.screen.drawSmallNumber(graphics, 204, 5, WAVES);
      // Dialog, slides and tip come last so they cover the battle and the HUD.
      this.dialog.paint(graphics);
      graphics.setClip(0, 0, 240, 320);
      this.screen.drawSlide(graphics, 0, 0);
      this.screen.drawSlide(graphics, 1, 1);
      this.screen.drawTip(graphics);
   }
}
