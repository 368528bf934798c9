package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$25 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$25(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        String str = TwitSnapsMidlet.requestData(this.midlet,
                "createtweet", false);
        // An error element in the reply is reported as a signature failure. The wait screen is replaced
        // at once by get_alert3, and state 17 follows either way.
        if (str.indexOf("</error>") == -1) {
            this.midlet.getDisplay().setCurrent(this.midlet.get_waitScreen1());
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 17);
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "Your tweet sent successfully");
        } else {
            this.midlet.getDisplay().setCurrent(this.midlet.get_waitScreen1());
            this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
            TwitSnapsMidlet.setState(this.midlet, 17);
            TwitSnapsMidlet.getAlert(this.midlet).setString(
                    "Incorrect signature, Try Again");
        }
    }
}
