package unnamed;

import java.util.Vector;

import engine.base.AppStatus;

/**
 * The 挑战 tab: the challenges the player sent, then those received, as the server lists them.
 */
public final class DataTask extends Screen {
   private ItemList list;

   public DataTask() {
      Vector challenges = Game.fetchChallenges();
      this.font = UiStyle.smallFont;
      this.addTitle("我的挑战", 25, this.clipY, 10);
      this.list = new ScrollableListView();
      this.list.scrollable = true;
      this.list.setBounds(0, this.clipY + 25, this.clipWidth, this.clipHeight - 25);
      int size = challenges.size();

      for(int i = 0; i < size; ++i) {
         // key "0" is a challenge the player sent, "1" one received; label names the other player.
         StringRecord challenge = (StringRecord)challenges.elementAt(i);
         RankItem row = new RankItem();
         row.selected = true;
         row.textWidth = this.list.itemWidth;
         row.setIcon(Images.rankIcon);
         TextBlock text = new TextBlock();
         text.paddingX = 2;
         text.paddingY = 2;
         text.font = UiStyle.smallFont;
         text.wrap = false;
         row.layoutText(text);
         text.append("0".equals(challenge.key) ? "我向" + challenge.label + "发起挑战" : challenge.label + "向我发起挑战", 0);
         text.addLine("时限:" + challenge.text + "小时", 0);
         text.addLine(challenge.hint, 0);
         row.layoutText(text);
         this.list.add(row);
         row.layoutText(text);
      }

      if (size == 0) {
         this.list.add(GameHelper.buildTextBlock(this.list.itemWidth, (byte)(this.itemWidth / 40)));
      }

      this.addItem(this.list);
      this.list.focused = true;
      this.list.refresh();
   }

   public final void update() {
      super.update();
      this.list.update();
      if (AppStatus.state == 98) {
         Game.screenManager.nextScreen = 0;
      } else if (AppStatus.state == 99) {
         Game.goBack();
      }
   }
}
