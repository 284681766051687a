/*
 * Confirmation dialog that, when it closes, deletes the selected friend and brings the friend
 * screen's lists and layout up to date.
 */
package unnamed;

final class DeleteItemAction extends Dialog {
   private FriendListScreen owner;

   DeleteItemAction(FriendListScreen owner) {
      this.owner = owner;
   }

   public final void onClose() {
      // deleteFriend is called only when result is 1, and the local lists change only if that call
      // returns true.
      if(this.result == 1 && Game.deleteFriend(FriendListScreen.selectedFriend.name)) {
         FriendListScreen.friends.removeElement(FriendListScreen.selectedFriend);
         this.owner.shown.removeElement(FriendListScreen.selectedFriend);
         this.owner.friendList.layoutItems();
         // Once the last friend is gone, the list is reloaded and the owner screen is rebuilt from
         // the new friends vector.
         if(FriendListScreen.friends.size() == 0) {
            FriendListScreen.reload();
            FriendListScreen.removeList(this.owner);
            this.owner.showFriends(FriendListScreen.friends);
         }
      }

   }
}
