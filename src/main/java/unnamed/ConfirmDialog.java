package unnamed;

/**
 * Asks before deleting the message that CommentScreen2 shows; on the first option the server
 * deletes it and the message list (CommentScreen2.pendingSelect) opens again.
 */
public class ConfirmDialog extends Dialog {
   /** owner is the screen that shows the message. */
   public ConfirmDialog(CommentScreen2 owner) {
   }

   public void onClose() {
      if (this.result != 1) {
         return;
      }

      String id = String.valueOf(CommentScreen2.info.rank);
      if (Game.call("deleteMessage", new String[]{"id", id}) != null) {
         // its read mark goes with it
         Integer mark = (Integer)GameHelper.loadAllRecords().get(id);
         if (mark != null) {
            GameHelper.deleteStringFromRMS(mark.intValue());
         }
         Game.screenManager.nextScreen = CommentScreen2.pendingSelect;
      } else {
         Game.showError();
      }
   }
}
