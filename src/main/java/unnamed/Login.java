package unnamed;

/**
 * The login request of the account form.
 */
final class Login {
   /** Logs in; on success the account is remembered for the next start. */
   static void submit(String account, String password) {
      try {
         String hash = Game.sha1(password);
         if (Game.login(account, hash)) {
            Game.remember(account + "\t" + hash);
         }
      } catch (Exception e) {
         Game.showError(e.toString());
      }
   }
}
