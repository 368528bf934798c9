/*
 * Starts a TwitSnapsMidlet$17 thread, so video playback runs on yet another thread.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$59 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$59(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        new TwitSnapsMidlet$17(this.midlet).start();
    }
}
