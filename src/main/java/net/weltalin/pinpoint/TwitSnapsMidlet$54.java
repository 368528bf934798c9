/*
 * Calls requestData with "dminbox" and true as a thread of its own and discards the returned
 * string.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$54 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$54(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                TwitSnapsMidlet.requestData(this.midlet, "dminbox", true);
        }
}
