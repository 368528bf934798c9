/*
 * Retweets the status selected in get_List from a worker thread and reports the result on
 * get_alert3. The selected index picks two things: the status id, stored with setSelectedId before
 * createretweet is requested, and the author's screen name from the parallel screen-name vector.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$1 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$1(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        // If nothing is selected, getSelectedIndex returns -1 and elementAt throws, so the thread
        // ends before any request is made.
        TwitSnapsMidlet.setSelectedId(this.midlet,
                this.midlet.id.elementAt(this.midlet.get_List()
                        .getSelectedIndex()).toString());
        String screenName = TwitSnapsMidlet
                .getScreenNames(this.midlet)
                .elementAt(this.midlet.get_List().getSelectedIndex())
                .toString();
        String str = TwitSnapsMidlet.requestData(this.midlet,
                "createretweet", false);

        // An error element in the reply counts as failure. Every outcome shows get_alert3 and
        // then sets state 11.
        if (str.indexOf("</error>") == -1) {
            // The alert is made current before its text is set, so the message is filled in on an
            // alert already shown.
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 11);
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "Retweeted successfully");
        } else if (str.indexOf("</error>") != -1) {
            // On an error reply the message depends on whether the status author's screen name
            // equals the logged-in username.
            if (screenName.equals(this.midlet.username)) {

                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 11);
                TwitSnapsMidlet.getAlert(this.midlet).setString(
                        "You can not Retweet your tweet");

            } else {

                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 11);
                TwitSnapsMidlet.getAlert(this.midlet).setString(
                        "Share sharing is not permissable for this status ");
            }
        }
    }
}
