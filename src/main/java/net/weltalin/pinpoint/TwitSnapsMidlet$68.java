/*
 * Opens the media named by the entry selected in the browse list, as a separate thread.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$68 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$68(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        // With an empty list, getSelectedIndex is -1 and getString throws, so openMedia is never
        // reached.
        this.midlet.openMedia(TwitSnapsMidlet.getBrowseList(this.midlet)
                .getString(TwitSnapsMidlet.getBrowseList(this.midlet)
                        .getSelectedIndex()));
    }
}
