/*
 * Calls showHome for the midlet as a separate thread, off the thread that started it.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$40 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$40(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        TwitSnapsMidlet.showHome(this.midlet);
    }
}
