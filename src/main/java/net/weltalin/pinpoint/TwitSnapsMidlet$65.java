/*
 * Unfollows the given screen name on a worker thread through createUserOptions("unfollow", ...).
 * It then shows one of three messages on get_alert3 and sets state 5 in every case.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$65 extends Thread {
    private final TwitSnapsMidlet midlet;

    /**
     * The account to unfollow, fixed when the thread is built.
     */
    private final String screenName;

    public TwitSnapsMidlet$65(TwitSnapsMidlet midlet, String screenName) {
        this.midlet = midlet;
        this.screenName = screenName;
    }

    public final void run() {
        String str = this.midlet.createUserOptions("unfollow",
                this.screenName);
        // An error element in the reply is failure.
        if (str.indexOf("</error>") == -1) {
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 5);
            // The alert is already current when its text is set, so the message appears on the
            // shown alert.
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "Now " + this.screenName
                            + " is not in your followers list");
        } else if (str.indexOf("</error>") != -1) {
            // On an error reply, a screen name equal to the logged-in username gets the message
            // that one cannot unfollow oneself. Any other name is reported as already not
            // followed.
            if (this.screenName.equals(this.midlet.username)) {
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 5);
                TwitSnapsMidlet.getAlert(this.midlet).setString(
                "Could not unfollow user: You can't unfollow yourself!");
            } else {
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 5);
                TwitSnapsMidlet.getAlert(this.midlet)
                .setString(
                        "You are already not following "
                                + this.screenName);
            }
        }
    }
}
