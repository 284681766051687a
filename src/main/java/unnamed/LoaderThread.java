/*
 * Loads Game.data in the background when absent, then creates the start screen, or shows an error
 * if data is still missing.
 */
package unnamed;

final class LoaderThread extends Thread {
    private Game owner;

    LoaderThread(Game app) {
        this.owner = app;
    }

    public final void run() {
        if (Game.data == null) {
            Game.loadData();
        }

        if (Game.data != null) {
            owner.startScreen = new StartScreen();
        } else {
            Game.showError();
        }
    }
}
