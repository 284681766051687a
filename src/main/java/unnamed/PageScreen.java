package unnamed;

import java.util.Vector;

import engine.base.AppStatus;

/**
 * A friend's achievements (the one in SelectedUser): the unlocked ones with points and unlock
 * date, then the locked ones.
 */
public final class PageScreen extends Screen {
   private ItemList list;

   public PageScreen() {
      Vector records = Game.getRecords(SelectedUser.account);
      this.font = UiStyle.smallFont;
      this.addTitle(SelectedUser.name + "的成就", 25, this.clipY, 10);
      this.list = new ScrollableListView();
      this.list.scrollable = true;
      this.list.setBounds(0, this.clipY + 25, this.clipWidth, this.clipHeight - 25);
      int size = records.size();

      // Two passes: unlocked records first, then the locked ones.
      for(int pass = 0; pass < 2; ++pass) {
         for(int i = 0; i < size; ++i) {
            RecordData record = (RecordData)records.elementAt(i);
            if (record.enabled != (pass == 0)) {
               continue;
            }

            RankItem row = new RankItem();
            row.selected = true;
            row.textWidth = this.list.itemWidth;
            row.setIcon(record.enabled ? ContactItem.achieveIcon : ContactItem.lockIcon);
            TextBlock text = new TextBlock();
            text.paddingX = 2;
            text.paddingY = 2;
            text.font = UiStyle.smallFont;
            text.wrap = false;
            row.layoutText(text);
            text.addLine(record.name, 0).font = UiStyle.boldSmallFont;
            if (record.enabled) {
               text.addLine("点数:" + record.count + "  " + GameHelper.firstWord(record.tip), 0);
            }

            GameHelper.addWrappedText(text, record.description, text.maxTextWidth);
            row.layoutText(text);
            this.list.add(row);
            row.layoutText(text);
         }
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
