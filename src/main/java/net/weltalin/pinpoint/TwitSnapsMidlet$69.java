/*
 * Calls the midlet's getPhoto as a separate thread.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$69 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$69(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        this.midlet.getPhoto();
    }
}
