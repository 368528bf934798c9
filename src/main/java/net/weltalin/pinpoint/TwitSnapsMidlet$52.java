package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$52 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$52(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Opens the camera for still images, off the caller's thread.
     */
    public final void run() {
        this.midlet.showCamera("capture://image");
    }
}
