package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$44 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$44(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        // Capturing is cleared before the video camera opens.
        TwitSnapsMidlet.setCapturing(this.midlet, false);
        this.midlet.showCamera("capture://video");
    }
}
