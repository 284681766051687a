package unnamed;

final class DeleteItemAction extends Dialog {
   private FriendListScreen owner;

   DeleteItemAction(FriendListScreen owner) {
      this.owner = owner;
   }

   /**
    * A row is removed only for action 1 and only when Game.deleteFriend succeeds.
    */
   public final void onClose() {
      if(this.result == 1 && Game.deleteFriend(FriendListScreen.selectedFriend.name)) {
         // friendList.focusIndex is taken as the index into friends.
         FriendListScreen.friends.removeElementAt(this.owner.friendList.focusIndex);
         this.owner.friendList.layoutItems();
         // Once the last friend is gone, the list is reloaded and shown again.
         if(FriendListScreen.friends.size() == 0) {
            FriendListScreen.reload();
            this.owner.showFriends(FriendListScreen.friends);
         }
      }

   }
}
