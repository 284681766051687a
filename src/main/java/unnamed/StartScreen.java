package unnamed;

import java.util.Vector;

/**
 * 请求列表 (id 51): the players who asked to be friends (Game.data), each with 接受 and 拒绝. The
 * answer goes to the server, then a RemoveListThread reloads the list without that request.
 */
public final class StartScreen extends Screen {
   public ItemList item;

   public StartScreen() {
      this.addTitle("好友请求", 25, this.clipY, 6);
      this.buildList();
      this.addItem(this.item);
   }

   private void buildList() {
      Vector requests = Game.data != null ? Game.data : new Vector();
      this.item = ListPageScreen.newList(this, this.clipY + 25);
      for (int i = 0; i < requests.size(); ++i) {
         String name = ((FriendEntry)requests.elementAt(i)).name;
         ListPageScreen.addRow(this.item, ContactItem.headSmall, new String[]{name + " 请求加你为好友"}, "接受", "拒绝");
      }

      if (requests.size() == 0) {
         ListPageScreen.addPager(this.item, 0, 1, 1);
      }

      this.item.refresh();
   }

   /** Loads the requests again and rebuilds the list (RemoveListThread adds it). */
   static void prepareRemove(StartScreen screen) {
      Game.loadData();
      screen.buildList();
   }

   public final void update() {
      super.update();
      ListPageScreen.followKeys(this.item, 5);
   }

   public final void onAction(Object source, int index) {
      super.onAction(source, index);
      TextElement row = this.item.getSelected();
      if (row instanceof RankItem) {
         FriendEntry request = (FriendEntry)Game.data.elementAt(index);
         if (Game.answerRequest(request.userId, ((RankItem)row).text.focusIndex == 0)) {
            Game.showLoading();
            new RemoveListThread(this).start();
         }
      }
   }
}
