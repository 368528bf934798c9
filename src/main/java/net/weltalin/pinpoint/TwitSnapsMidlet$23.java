/*
 * Runs reloadData for the midlet as a separate thread; nothing waits for it to finish.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$23 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$23(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        TwitSnapsMidlet.reloadData(this.midlet);
    }
}
