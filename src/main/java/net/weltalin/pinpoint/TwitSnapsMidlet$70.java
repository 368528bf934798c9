/*
 * Runs clearHistory for the midlet as a separate thread; nothing waits for it to finish.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$70 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$70(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        TwitSnapsMidlet.clearHistory(this.midlet);
    }
}
