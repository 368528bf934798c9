/*
 * Runs the login check on a worker thread. A login state of 1 shows get_login1 with a
 * blocked-account message, and any other value goes on to checkxAuthLogin. An exception from
 * either path is printed and ends the thread.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$28 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$28(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        try {
            int loginState = TwitSnapsMidlet.getLoginState(this.midlet);
            if (loginState == 1) { // block
                this.midlet.getDisplay().setCurrent(this.midlet.get_login1());
                TwitSnapsMidlet.getLoginAlert(this.midlet).setString(
                        "You are blocked by the administrator. Please contact support@helpdesk.example");

            } else {
                this.midlet.checkxAuthLogin();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
