/*
 * Unblocks the given screen name on a worker thread through createUserOptions("unblock", ...). It
 * then shows one of three messages on get_alert3 and sets state 5 in every case.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$36 extends Thread {
    private final TwitSnapsMidlet midlet;

    /**
     * The account to unblock, fixed when the thread is built.
     */
    private final String screenName;

    public TwitSnapsMidlet$36(TwitSnapsMidlet midlet, String screenName) {
        this.midlet = midlet;
        this.screenName = screenName;
    }

    public final void run() {
        String resp = this.midlet.createUserOptions("unblock",
                this.screenName);
        // An error element in the reply is failure.
        if (resp.indexOf("</error>") == -1) {
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 5);
            // The alert is already current when its text is set, so the message appears on the
            // shown alert.
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "You have successfully unblocked "
                    + this.screenName);
        } else if (resp.indexOf("</error>") != -1) {
            // On an error reply, a screen name equal to the logged-in username gets the message
            // that one cannot unblock oneself. Any other name is reported as not being in the
            // block list.
            if (this.screenName.equals(this.midlet.username)) {
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 5);
                TwitSnapsMidlet.getAlert(this.midlet)
                .setString(
                "Could not unblock user: You can't unblock yourself!");
            } else {
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 5);
                TwitSnapsMidlet.getAlert(this.midlet).setString(
                        this.screenName + " is not in your block list");
            }
        }
    }
}
