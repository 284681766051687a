/*
 * On its own thread, builds a MessageScreen and makes it current. On an Exception it shows
 * Game.errorMessage, then hides the loading indicator either way.
 */
package unnamed;

final class StartupThread extends Thread {
    private Game owner;

    StartupThread(Game owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Game.setScreen(new MessageScreen());
        } catch (Exception e) {
            Game.showError(Game.errorMessage);
            e.printStackTrace();
        }

        Game.hideLoading();
    }
}
