package net.weltalin.pinpoint;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public final class TwitSnapsMidlet$3 extends Thread {
	private final TwitSnapsMidlet midlet;

	public TwitSnapsMidlet$3(TwitSnapsMidlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		String replyResult;
		String errorMessage = null;
		// A reply without an error element counts as a sent message.
		if ((replyResult = TwitSnapsMidlet.requestData(this.midlet, "newdm",
				false)).indexOf("</error>") == -1) {
			Display display = this.midlet.getDisplay();
			display.setCurrent(this.midlet.get_alert3());
			TwitSnapsMidlet.setState(this.midlet, 7);
			Alert alert = TwitSnapsMidlet.getAlert(this.midlet);
			alert.setString("You have posted your message successfully");
		} else {
			// Takes the text between the tags, e.g. "<error>Bad</error>" gives "Bad".
			errorMessage = replyResult
					.substring(replyResult.indexOf("<error>") + "<error>".length(),
							replyResult.indexOf("</error>"));
			Display display1 = this.midlet.getDisplay();
			display1.setCurrent(this.midlet.get_alert3());
			// Both outcomes use result state 7.
			TwitSnapsMidlet.setState(this.midlet, 7);
			Alert alert1 = TwitSnapsMidlet.getAlert(this.midlet);
			alert1.setString(errorMessage);
		}
	}
}
