package unnamed;

import J2ME.Scene;
import javax.microedition.lcdui.Graphics;

/**
 * The battle. Its help pages, one per /help image, are shown by the title menu before any battle
 * exists; "~" breaks a line.
 */
public final class World implements Scene {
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

   public final void onKey(int key) {
   }

   public final void update() {
   }

   public final void paint(Graphics graphics) {
   }
}
