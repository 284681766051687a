package unnamed;

/**
 * Builds PageScreen off the caller's thread. finishStartup runs even when construction fails.
 */
final class LoadThread3 extends Thread {
    private Game owner;

    LoadThread3(Game owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Game.show(new PageScreen());
        } catch (Exception e) {
            Game.showError(Game.errorText);
            e.printStackTrace();
        }

        Game.finishStartup();
    }
}
