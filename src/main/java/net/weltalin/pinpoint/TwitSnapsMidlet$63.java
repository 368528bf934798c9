/*
 * Sends a "destroyfavorite" request through the midlet on its own thread, discarding the reply.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$63 extends Thread {
	private final TwitSnapsMidlet midlet;

	public TwitSnapsMidlet$63(TwitSnapsMidlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		TwitSnapsMidlet.requestData(this.midlet, "destroyfavorite", false);
	}
}
