package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.AppStatus;

/**
 * The 挑战 tab: the challenges the player sent, then those received, as the server lists them.
 */
public final class DataTask extends Screen {
   private ItemList list;

   public DataTask() {
      Vector challenges = Game.fetchChallenges();
      this.list = newList(this, "我的挑战");
      int size = challenges.size();

      for(int i = 0; i < size; ++i) {
         // key "0" is a challenge the player sent, "1" one received; label names the other player.
         StringRecord challenge = (StringRecord)challenges.elementAt(i);
         RankItem row = new RankItem();
         TextBlock text = newRow(row, this.list, Images.rankIcon);
         text.append("0".equals(challenge.key) ? "我向" + challenge.label + "发起挑战" : challenge.label + "向我发起挑战", 0);
         text.addLine("时限:" + challenge.text + "小时", 0);
         text.addLine(challenge.hint, 0);
         addRow(this.list, row, text);
      }

      show(this, this.list, size);
   }

   /** The list below a 25 px title, as the challenges and a friend's achievements show it. */
   static ItemList newList(Screen screen, String title) {
      screen.font = UiStyle.smallFont;
      screen.addTitle(title, 25, screen.clipY, 10);
      ItemList list = new ScrollableListView();
      list.scrollable = true;
      list.setBounds(0, screen.clipY + 25, screen.clipWidth, screen.clipHeight - 25);
      return list;
   }

   /** Starts a row of the list: the icon and a text block of small lines, ready for its text. */
   static TextBlock newRow(RankItem row, ItemList list, Image icon) {
      row.selected = true;
      row.textWidth = list.itemWidth;
      row.setIcon(icon);
      TextBlock text = new TextBlock();
      text.paddingX = 2;
      text.paddingY = 2;
      text.font = UiStyle.smallFont;
      text.wrap = false;
      row.layoutText(text);
      return text;
   }

   /** Lays out the row with its text and adds it to the list. */
   static void addRow(ItemList list, RankItem row, TextBlock text) {
      row.layoutText(text);
      list.add(row);
      row.layoutText(text);
   }

   /** Shows the list, with a text row when it has no records. */
   static void show(Screen screen, ItemList list, int size) {
      if (size == 0) {
         list.add(GameHelper.buildTextBlock(list.itemWidth, (byte)(screen.itemWidth / 40)));
      }

      screen.addItem(list);
      list.focused = true;
      list.refresh();
   }

   public final void update() {
      super.update();
      followKeys(this.list);
   }

   /** The list's keys; the left soft key goes to the main page, the right one leaves. */
   static void followKeys(ItemList list) {
      list.update();
      if (AppStatus.state == 98) {
         Game.screenManager.nextScreen = 0;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      }
   }
}
