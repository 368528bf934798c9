/*
 * Requests the "dmsent" data with false, then passes the reply to parseResponse. The other
 * arguments are the direct_message tags, "recscn&text", "dsent" and 1.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$48 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$48(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                String str = TwitSnapsMidlet.requestData(this.midlet, "dmsent", false);
                TwitSnapsMidlet.parseResponse(this.midlet, str, "<direct_message>", "</direct_message>", "recscn&text", "dsent", 1);
        }
}
