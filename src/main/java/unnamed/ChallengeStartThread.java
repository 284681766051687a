/*
 * Sends the challenge request off the UI thread, then hides loading and acts on response.extra.
 * "0" goes back, "3001" puts a two-button dialog showing the hint into screens[1], and any other
 * code shows the hint as an error. A null response only hides loading.
 */
package unnamed;

final class ChallengeStartThread extends Thread {
    private ChallengeScreen screen;

    ChallengeStartThread(ChallengeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // The duration text is trimmed before it is sent along with the static userId.
        StringRecord response = Game.challenge(ChallengeScreen.getDurationMode(this.screen), this.screen.durationField.text.trim(), ChallengeScreen.userId);
        Game.hideLoading();
        if (response != null) {
            if ("0".equals(response.extra)) {
                Game.goBack();
                return;
            }

            if ("3001".equals(response.extra)) {
                Dialog dialog;
                (dialog = new SplashTask()).firstLabel = "查看";
                dialog.secondLabel = "返回";
                dialog.setText(response.hint);
                Game.screens[1] = dialog;
            } else {
                Game.showError(response.hint);
            }
        }
    }
}
