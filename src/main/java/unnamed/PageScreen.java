package unnamed;

import java.util.Vector;

/**
 * A friend's achievements (the one in SelectedUser): the unlocked ones with points and unlock
 * date, then the locked ones.
 */
public final class PageScreen extends Screen {
   private ItemList list;

   public PageScreen() {
      Vector records = Game.getRecords(SelectedUser.account);
      this.list = DataTask.newList(this, SelectedUser.name + "的成就");
      int size = records.size();

      // Two passes: unlocked records first, then the locked ones.
      for(int pass = 0; pass < 2; ++pass) {
         for(int i = 0; i < size; ++i) {
            RecordData record = (RecordData)records.elementAt(i);
            if (record.enabled != (pass == 0)) {
               continue;
            }

            RankItem row = new RankItem();
            TextBlock text = DataTask.newRow(row, this.list, record.enabled ? ContactItem.achieveIcon : ContactItem.lockIcon);
            text.addLine(record.name, 0).font = UiStyle.boldSmallFont;
            if (record.enabled) {
               text.addLine("点数:" + record.count + "  " + GameHelper.firstWord(record.tip), 0);
            }

            GameHelper.addWrappedText(text, record.description, text.maxTextWidth);
            DataTask.addRow(this.list, row, text);
         }
      }

      DataTask.show(this, this.list, size);
   }

   public final void update() {
      super.update();
      DataTask.followKeys(this.list);
   }
}
