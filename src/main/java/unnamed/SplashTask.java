package unnamed;

/**
 * The answer to a challenge the server could not take yet: the first option views the challenge
 * list, the second goes back.
 */
public class SplashTask extends Dialog {
   public void onClose() {
      if (this.result == 1) {
         Game.screenManager.nextScreen = 3;
      } else {
         Game.goBack();
      }
   }
}
