/*
 * Calls requestData with "favorites" and false as a thread of its own and discards the returned
 * string.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$14 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$14(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        TwitSnapsMidlet.requestData(this.midlet, "favorites", false);
    }
}
