package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 消息 (id 6): the messages the player received, newest first. One not opened yet shows the unread
 * icon; the ids of opened ones are kept in the record store. Fire on a row opens it (id 16).
 */
public final class MessageScreen extends Screen {
   public static AchievementInfo selectedMessage;
   private Vector messages;
   private Hashtable read;
   private ItemList list;

   public MessageScreen() {
      this.addTitle("我的消息", 25, this.clipY, 6);
      this.messages = Game.fetchMessages();
      this.read = GameHelper.loadAllRecords();
      this.list = ListPageScreen.newList(this, this.clipY + 25);
      for (int i = 0; i < this.messages.size(); ++i) {
         AchievementInfo message = (AchievementInfo)this.messages.elementAt(i);
         ListPageScreen.addRow(this.list, this.read.containsKey(String.valueOf(message.rank)) ? ContactItem.headSmall : ContactItem.unreadIcon,
               new String[]{message.url + " " + message.footer, message.subtitle}, null, null);
      }

      if (this.messages.size() == 0) {
         ListPageScreen.addPager(this.list, 0, 1, 1);
      }

      this.addItem(this.list);
      this.list.refresh();
   }

   public final void update() {
      super.update();
      ListPageScreen.followKeys(this.list, 0);
   }

   /** Opens the message: marks it read and shows it (id 16, which goes back here). */
   public final void onAction(Object source, int index) {
      super.onAction(source, index);
      if (this.list.getSelected() instanceof RankItem) {
         selectedMessage = (AchievementInfo)this.messages.elementAt(index);
         String id = String.valueOf(selectedMessage.rank);
         if (!this.read.containsKey(id)) {
            GameHelper.addStringToRMS(id);
         }

         CommentScreen2.info = selectedMessage;
         CommentScreen2.pendingSelect = 6;
         Game.screenManager.nextScreen = 16;
      }
   }
}
