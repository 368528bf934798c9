package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$60 extends Thread {
	private final TwitSnapsMidlet midlet;

	public TwitSnapsMidlet$60(TwitSnapsMidlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Only starts a TwitSnapsMidlet$18, which loads the current snap's thumbnail.
	 */
	public final void run() {
		(new TwitSnapsMidlet$18(this.midlet)).start();
	}
}
