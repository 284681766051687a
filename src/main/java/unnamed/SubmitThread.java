/*
 * Submits a login off the UI thread by trimming the user and password texts, with null read as
 * empty, then requests screen 8 and hides the loading display.
 */
package unnamed;

final class SubmitThread extends Thread {
    private AccountForm account;

    SubmitThread(AccountForm account) {
        this.account = account;
    }

    public final void run() {
        String user;
        if ((user = this.account.userBlock.text != null ? this.account.userBlock.text.trim() : "") == null) {
            user = "";
        }
        Login.submit(user, this.account.passBlock.text == null ? "" : this.account.passBlock.text.trim());
        Game.screenManager.nextScreen = 8;
        Game.hideLoading();
    }
}
