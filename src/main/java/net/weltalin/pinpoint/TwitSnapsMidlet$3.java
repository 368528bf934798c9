package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$3 extends Thread {
	private final TwitSnapsMidlet midlet;

	public TwitSnapsMidlet$3(TwitSnapsMidlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		String replyResult;
		// A reply without an error element counts as a sent message.
		if ((replyResult = TwitSnapsMidlet.requestData(this.midlet, "newdm",
				false)).indexOf("</error>") == -1) {
			this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
			TwitSnapsMidlet.setState(this.midlet, 7);
			TwitSnapsMidlet.getAlert(this.midlet).setString("You have posted your message successfully");
		} else {
			// Takes the text between the tags, e.g. "<error>Bad</error>" gives "Bad".
			String errorMessage = replyResult
					.substring(replyResult.indexOf("<error>") + "<error>".length(),
							replyResult.indexOf("</error>"));
			this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
			// Both outcomes use result state 7.
			TwitSnapsMidlet.setState(this.midlet, 7);
			TwitSnapsMidlet.getAlert(this.midlet).setString(errorMessage);
		}
	}
}
