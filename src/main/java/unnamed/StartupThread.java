package unnamed;

/**
 * Builds MessageScreen off the caller's thread. finishStartup runs even when construction fails.
 */
final class StartupThread extends Thread {
    private Game owner;

    StartupThread(Game owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Game.show(new MessageScreen());
        } catch (Exception e) {
            Game.showError(Game.errorText);
            e.printStackTrace();
        }

        Game.finishStartup();
    }
}
