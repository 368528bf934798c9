/*
 * Calls requestData with "retweetedbyyou" and true as a thread of its own and discards the
 * returned string.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$31 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$31(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        TwitSnapsMidlet.requestData(this.midlet, "retweetedbyyou", true);
    }
}
