/*
 * Calls requestData with "replies" and false as a thread of its own and discards the returned
 * string.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$39 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$39(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                TwitSnapsMidlet.requestData(this.midlet, "destroyfavorite", false);
        }
}
