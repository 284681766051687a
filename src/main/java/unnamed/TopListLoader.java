/*
 * Reloads ListPageScreen's entries on a background thread and replaces its list with a freshly
 * built one. The new list gets focus and is refreshed, and then the loading indicator is hidden.
 */
package unnamed;

final class TopListLoader extends Thread {
   private ListPageScreen owner;

   TopListLoader(ListPageScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      ListPageScreen.callLoadEntries(this.owner);
      this.owner.children.removeElement(this.owner.list);
      ListPageScreen.callBuildList(this.owner);
      this.owner.addItem(this.owner.list);
      this.owner.list.focused = true;
      this.owner.list.refresh();
      Game.hideLoading();
   }
}
