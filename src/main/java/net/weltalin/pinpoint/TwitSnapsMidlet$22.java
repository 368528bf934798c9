/*
 * Calls the midlet's refreshView as a separate thread, off the thread that started it.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$22 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$22(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        this.midlet.refreshView();
    }
}
