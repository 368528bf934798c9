package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$37 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$37(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                // Sends a tweet. An error element in the reply is reported as a signature failure.
                // State 0 follows the alert either way.
                String str = TwitSnapsMidlet.requestData(this.midlet, "createtweet", false);
                if (str.indexOf("</error>") == -1) {
                        this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                        // setState runs after the alert is made current and before its text is
                        // set. Both branches keep this order and differ only in the message.
                        TwitSnapsMidlet.setState(this.midlet, 0);
                        TwitSnapsMidlet.getAlert(this.midlet).setString(
                                "Your tweet sent successfully");
                } else {
                        this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                        TwitSnapsMidlet.setState(this.midlet, 0);
                        TwitSnapsMidlet.getAlert(this.midlet).setString(
                                "Incorrect signature, Try Again");
                }
        }
}
