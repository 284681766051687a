/*
 * Mutable holder for one game's counters and balance tables; the constructor sets starting values
 * and reset restores part of them between runs. reset rebuilds the tower tables, cooldowns,
 * unlocks and round counters. stage, score, gold, kills, tick, elapsed, maxStage, points, records,
 * the unit tables, buildCosts and tipTexts keep their current values through reset. reset also
 * clears the active flag on App.instance.options, so App.instance must exist before reset is
 * called.
 */
package unnamed;

public final class GameData {
   public int stage;
   public int score;
   public int gold;
   public int towerLevel;
   public int waveLevel;
   public int lives;
   public int selectedTower;
   public int kills;
   public int tick;
   public int[][] unitHealth;
   public int[][] unitDamage;
   public int[][] unitPrice;
   public int[][] upgradeCosts;
   public int[][] unitRange;
   public int[] buildCosts;
   public int[][] towerDamage;
   public int[][] towerSpeed;
   public int[][] towerRange;
   public int[] towerCosts;
   public String[] tipTexts;
   public int[][][] unitCosts;
   public int attackCount;
   public int selectedSlot;
   public int bossCount;
   public int enemyCount;
   public int spawnCount;
   public int[] cooldowns;
   public int[] unlocked;
   public int[][] towerLevels;
   public int[][] towerAmmo;
   public boolean paused;
   public int elapsed;
   public int maxStage;
   public int points;
   public int[] records;

   public GameData() {
      this.stage = 1;
      this.towerLevel = 1;
      this.waveLevel = 1;
      this.lives = 1;
      this.selectedTower = 0;
      this.attackCount = 0;
      this.selectedSlot = 0;
      // Each tower table has 4 rows of 3 values; for example, towerDamage[1][2] is 24.
      this.towerDamage = new int[][]{{10, 12, 15}, {20, 22, 24}, {26, 28, 30}, {32, 35, 40}};
      this.towerSpeed = new int[][]{{10, 15, 15}, {20, 20, 20}, {15, 15, 15}, {20, 20, 20}};
      this.towerRange = new int[][]{{10, 15, 15}, {20, 20, 20}, {15, 15, 15}, {20, 20, 20}};
      // towerCosts holds 5 entries.
      this.towerCosts = new int[]{30, 40, 25, 80, 120};
      // A 4 x 3 x 5 table of 0/1 flags; unitCosts[0][0] has a single 1, in its first column.
      this.unitCosts = new int[][][]{
         {{1, 0, 0, 0, 0}, {1, 1, 0, 0, 0}, {1, 1, 1, 0, 0}},
         {{0, 1, 1, 0, 0}, {1, 1, 1, 1, 0}, {1, 1, 1, 1, 0}},
         {{1, 0, 0, 1, 1}, {1, 1, 1, 1, 0}, {1, 1, 1, 1, 1}},
         {{1, 0, 0, 1, 1}, {1, 1, 1, 0, 1}, {1, 1, 1, 1, 1}}};
      this.unitHealth = new int[][]{{30, 30}, {40, 40}, {25, 25}, {80, 80}, {120, 120}};
      this.unitDamage = new int[][]{{15, 30, 45}, {20, 40, 60}, {12, 25, 37}, {40, 80, 120}, {60, 120, 180}};
      this.unitPrice = new int[][]{{120, 90, 300}, {200, 150, 200}, {400, 350, 400}, {100, 200, 300}};
      // Row 3 is a new int[3], so all three of its costs are 0.
      this.upgradeCosts = new int[][]{{15, 25, 40}, {12, 16, 22}, {6, 9, 12}, new int[3], {30, 40, 50}};
      this.unitRange = new int[][]{{31, 31, 31}, {60, 60, 90}, {31, 60, 90}, {31, 31, 31}, {120, 150, 180}};
      // cooldowns, buildCosts and tipTexts each have 8 entries, so one index can address all
      // three.
      this.cooldowns = new int[8];
      this.buildCosts = new int[]{80, 150, 200, 200, 180, 180, 250, 180};
      this.tipTexts = new String[]{"\u6ca6\u9677\u6570\u589e\u52a010\u540d\u58eb\u5175\u3002",
              "\u964d\u4f4e\u5c11\u8bb8\u5efa\u9020\u8d39\u7528\u3002",
              "\u5251\u58eb\u51fb\u4e2d\u654c\u5175\u670930%\u51e0\u7387\u6253\u51fa\u81f4\u547d\u4e00\u51fb\u3002",
              "\u6e38\u4fa0\u51fb\u4e2d\u654c\u5175\u670930%\u51e0\u7387\u6253\u51fa\u81f4\u547d\u4e00\u51fb\u3002",
              "\u6740\u6b7b\u654c\u5175\u65f6\u6709\u51e0\u7387\u83b7\u5f97\u66f4\u591a\u91d1\u5e01\u3002",
              "\u6cd5\u5e08\u51fb\u4e2d\u654c\u5175\u670930%\u51e0\u7387\u5c06\u5176\u56f0\u5728\u539f\u5730\u4e0d\u52a8\uff0c\u6301\u7eed3\u79d2\u3002",
              "\u6295\u77f3\u8f66\u51fb\u4e2d\u654c\u5175\u670930%\u51e0\u7387\u4ea7\u751f\u51cf\u901f\u6548\u679c\uff0c\u6301\u7eed5\u79d2\u3002",
              "\u589e\u52a0\u5efa\u7b51\u7684\u653b\u51fb\u901f\u5ea6\u3002"};
      // Of the 13 unlock flags, only the first two start at 1.
      this.unlocked = new int[13];
      this.unlocked[0] = 1;
      this.unlocked[1] = 1;
      // towerLevels and towerAmmo start as 4 x 3 grids of zeros, the same shape as the tower
      // tables.
      this.towerLevels = new int[4][3];
      this.towerAmmo = new int[4][3];
      this.records = new int[3];
   }

   public final void reset() {
      this.towerLevel = 1;
      this.waveLevel = 1;
      this.lives = 1;
      this.selectedTower = 0;
      this.attackCount = 0;
      this.selectedSlot = 0;
      this.bossCount = 0;
      this.enemyCount = 0;
      this.spawnCount = 0;
      // reset assigns new arrays instead of clearing the old ones, so code still holding a
      // previous array keeps seeing its old values.
      this.towerCosts = new int[]{30, 40, 25, 80, 120};
      this.towerDamage = new int[][]{{10, 12, 15}, {20, 22, 24}, {26, 28, 30}, {32, 35, 40}};
      this.towerSpeed = new int[][]{{10, 15, 15}, {20, 20, 20}, {15, 15, 15}, {20, 20, 20}};
      this.towerRange = new int[][]{{10, 15, 15}, {20, 20, 20}, {15, 15, 15}, {20, 20, 20}};
      this.cooldowns = new int[8];
      this.unlocked = new int[13];
      this.unlocked[0] = 1;
      this.unlocked[1] = 1;
      this.towerLevels = new int[4][3];
      this.towerAmmo = new int[4][3];
      this.paused = false;
      App.instance.options.active = false;
   }
}
