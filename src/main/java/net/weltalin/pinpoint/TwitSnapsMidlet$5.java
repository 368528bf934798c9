package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$5 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$5(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Runs uploadPhoto on this worker thread instead of the caller's thread.
     */
    public final void run() {
        TwitSnapsMidlet.uploadPhoto(this.midlet);
    }
}
