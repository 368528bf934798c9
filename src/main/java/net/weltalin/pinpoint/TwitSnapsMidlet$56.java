/*
 * Retweets the selected entry on its own thread: it records the selected id, sends a
 * "createretweet" request, then shows alert3, sets state 5 and puts a message on the alert. The
 * message depends on whether the reply holds "</error>" and, on error, whether the entry's screen
 * name matches the midlet's username.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$56 extends Thread {
	private final TwitSnapsMidlet midlet;

	public TwitSnapsMidlet$56(TwitSnapsMidlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		// The id is read from get_List()'s selection but the screen name from currentlist's; both
		// are read before the request is sent.
		TwitSnapsMidlet.setSelectedId(this.midlet, this.midlet.id.elementAt(this.midlet.get_List().getSelectedIndex()).toString());
		String screenName = TwitSnapsMidlet.getScreenNames(this.midlet).elementAt(this.midlet.currentlist.getSelectedIndex()).toString();
		String replyResult;
		// An error element in the reply counts as a failed retweet.
		if ((replyResult = TwitSnapsMidlet.requestData(this.midlet, "createretweet", false)).indexOf("</error>") == -1) {
			this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
			TwitSnapsMidlet.setState(this.midlet, 5);
			TwitSnapsMidlet.getAlert(this.midlet).setString("Retweeted successfully");
			return;
		}
		if (replyResult.indexOf("</error>") != -1) {
			// A failed retweet of an entry whose screen name equals the midlet's username gets its
			// own message.
			if (screenName.equals(this.midlet.username)) {
				this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
				TwitSnapsMidlet.setState(this.midlet, 5);
				TwitSnapsMidlet.getAlert(this.midlet).setString("You can not Retweet your tweet");
				return;
			}
			this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
			TwitSnapsMidlet.setState(this.midlet, 5);
			TwitSnapsMidlet.getAlert(this.midlet).setString("Share sharing is not permissable for this status ");
		}
	}
}
