package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$73 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$73(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Runs showFullImage on this worker thread instead of the caller's thread.
     */
    public final void run() {
        TwitSnapsMidlet.showFullImage(this.midlet);
    }
}
