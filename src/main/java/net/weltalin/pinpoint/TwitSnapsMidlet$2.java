/*
 * Sends a direct message on a worker thread, then shows get_alert3 and sets state 7, with either a
 * success text or the server's error text.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$2 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$2(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        String str = TwitSnapsMidlet.requestData(this.midlet,
                "newdm", false);

        int i = str.indexOf("</error>");

        if (i == -1) {
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 7);
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "You have posted your message successfully");

        } else {
            // The text between the error tags is shown. "<error>" is 7 characters long, so for
            // "<error>Bad</error>" j is 0, k is 10 and substring(7, 10) gives "Bad".
            int j = str.indexOf("<error>");
            int k = str.indexOf("</error>");
            String s1 = str.substring(j + 7, k);
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 7);
            TwitSnapsMidlet.getAlert(this.midlet).setString(s1);

        }
    }
}
