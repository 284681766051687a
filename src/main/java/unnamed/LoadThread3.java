package unnamed;

/**
 * Builds PageScreen off the caller's thread. hideLoading runs even when construction fails.
 */
final class LoadThread3 extends Thread {
    private Game owner;

    LoadThread3(Game owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Game.setScreen(new PageScreen());
        } catch (Exception e) {
            Game.showError(Game.errorMessage);
            e.printStackTrace();
        }

        Game.hideLoading();
    }
}
