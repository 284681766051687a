/*
 * Builds a DataTask screen on a background thread and installs it. On any exception it shows
 * Game.errorMessage, and loading is hidden in both cases.
 */
package unnamed;

final class LoadThread extends Thread {
    private Game owner;

    LoadThread(Game owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Game.setScreen(new DataTask());
        } catch (Exception e) {
            Game.showError(Game.errorMessage);
            e.printStackTrace();
        }

        Game.hideLoading();
    }
}
