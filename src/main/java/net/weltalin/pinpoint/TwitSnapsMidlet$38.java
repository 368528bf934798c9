/*
 * Posts a tweet on a worker thread with requestData("createtweet", false) and reports the result
 * on get_alert3.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$38 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$38(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                TwitSnapsMidlet.requestData(this.midlet, "replies", false);
        }
}
