package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$6 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$6(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Runs sendComment on this worker thread instead of the caller's thread.
     */
    public final void run() {
        TwitSnapsMidlet.sendComment(this.midlet);
    }
}
