/*
 * Loads friend data in the background for FriendsAchievementScreen. The list is fetched into a
 * shared static vector once, with the current user's own entry dropped. The owner's friend list is
 * then rebuilt and swapped in for myList with focus, and the loading indicator is hidden.
 */
package unnamed;

final class FriendRankThread extends Thread {
   private FriendsAchievementScreen owner;

   FriendRankThread(FriendsAchievementScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      // The fetch only runs while the static list is still null, so later runs reuse the cached
      // entries and only rebuild the display.
      if (FriendsAchievementScreen.friendEntries == null) {
         FriendsAchievementScreen.friendEntries = Game.fetchFriendList();
         System.out.println(".................1");
         if (FriendsAchievementScreen.friendEntries != null) {
            int size = FriendsAchievementScreen.friendEntries.size();

            for(int i = 0; i < size; ++i) {
               // Only the first entry matching the current user is removed; the break also stops
               // the loop from indexing past the shortened vector.
               if (((FriendEntry)FriendsAchievementScreen.friendEntries.elementAt(i)).userId.equals(Game.currentUser.userId)) {
                  FriendsAchievementScreen.friendEntries.removeElementAt(i);
                  break;
               }
            }
         }

         System.out.println(".................2");
      }

      FriendsAchievementScreen.refreshFriends(this.owner);
      this.owner.children.removeElement(this.owner.myList);
      this.owner.children.addElement(this.owner.friendList);
      this.owner.friendList.focused = true;
      this.owner.myList.focused = false;
      this.owner.friendList.owner = this.owner;
      this.owner.friendList.refresh();
      Game.hideLoading();
   }
}
