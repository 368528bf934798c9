/*
 * Calls requestData with "destroyfavorite" and false as a thread of its own and discards the
 * returned string.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$4 extends Thread {
    private final TwitSnapsMidlet midlet;

    /**
     * The account to block, fixed when the thread is built.
     */
    private final String screenName;

    public TwitSnapsMidlet$4(TwitSnapsMidlet midlet, String screenName) {
        this.midlet = midlet;
        this.screenName = screenName;
    }

    public final void run() {
        String str = this.midlet.createUserOptions("block",
                this.screenName);
        // An error element in the reply is failure.
        if (str.indexOf("</error>") == -1) {
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 5);
            // The alert is already current when its text is set, so the message appears on the
            // shown alert.
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "You have blocked successfully " + this.screenName);
        } else if (str.indexOf("</error>") != -1) {
            // On an error reply, a screen name equal to the logged-in username gets the message
            // that one cannot block oneself. Any other name is reported as already blocked.
            if (this.screenName.equals(this.midlet.username)) {
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 5);
                TwitSnapsMidlet.getAlert(this.midlet)
                .setString(
                "Could not block user: You can't block yourself!");
            } else {
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 5);
                TwitSnapsMidlet.getAlert(this.midlet).setString(
                        this.screenName
                        + " is already in your block list ");
            }
        }
    }
}
