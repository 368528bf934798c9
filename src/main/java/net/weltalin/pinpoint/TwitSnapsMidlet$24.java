/*
 * Requests the "dmsent" data with true, then passes the reply to parseResponse. The other
 * arguments are the direct_message opening and closing tags, "recscn&text", null and 1.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$24 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$24(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                String str = TwitSnapsMidlet.requestData(this.midlet, "dmsent", true);
                TwitSnapsMidlet.parseResponse(this.midlet, str, "<direct_message>", "</direct_message>", "recscn&text", null, 1);
        }
}
