/*
 * Favorites the status selected in get_List4. Its id is stored with setSelectedId, then
 * createfavorite is requested, then get_alert3 shows a success message and state 16 is set.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$29 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$29(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                TwitSnapsMidlet.setSelectedId(this.midlet, this.midlet.id.elementAt(
                        this.midlet.get_List4().getSelectedIndex()).toString());
                TwitSnapsMidlet.requestData(this.midlet, "createfavorite", false);
                // The reply is not examined, so this message appears whatever the request
                // returned.
                this.midlet.getDisplay().setCurrent(this.midlet.get_alert3());
                TwitSnapsMidlet.setState(this.midlet, 16);
                TwitSnapsMidlet.getAlert(this.midlet).setString(
                        "You have favorited this status successfully.");
        }
}
