/*
 * Builds a CommentScreen on a background thread and installs it. On any exception it shows
 * Game.errorMessage and prints the trace, and loading is hidden in both cases.
 */
package unnamed;

final class InitThread extends Thread {
    private Game owner;

    InitThread(Game owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Game.setScreen(new CommentScreen());
        } catch (Exception e) {
            Game.showError(Game.errorMessage);
            e.printStackTrace();
        }

        Game.hideLoading();
    }
}
