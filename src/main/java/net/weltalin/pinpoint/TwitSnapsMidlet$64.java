/*
 * Calls connect for the midlet on a worker thread; any exception it throws is printed and the
 * thread then ends.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$64 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$64(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        try {
            TwitSnapsMidlet.connect(this.midlet);
        } // Connect
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
