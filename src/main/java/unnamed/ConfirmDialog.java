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

      if (Game.call("deleteMessage", new String[]{"id", String.valueOf(CommentScreen2.info.rank)}) != null) {
         Game.screenManager.nextScreen = CommentScreen2.pendingSelect;
      } else {
         Game.showError();
      }
   }
}
