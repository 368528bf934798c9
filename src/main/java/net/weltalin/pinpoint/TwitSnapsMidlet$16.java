/*
 * Sends a chosen file-browser path to the matching action: open a directory, show an image, play a
 * video, or show an alert for any other file.
 */
package net.weltalin.pinpoint;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class TwitSnapsMidlet$16 implements Runnable {
    private final TwitSnapsMidlet midlet;
    private final String path;

    public TwitSnapsMidlet$16(TwitSnapsMidlet midlet, String path) {
        this.midlet = midlet;
        this.path = path;
    }

    public final void run() {
        // A trailing slash marks a directory and ".." the parent entry, so "photos/" and ".." both
        // go to openDirectory. Other names are tested as images before videos.
        if (this.path.endsWith("/") || this.path.equals("..")) {
            this.midlet.openDirectory(this.path);
        } else if (TwitSnapsMidlet.isImageFile(this.midlet, this.path)) {
            this.midlet.showImage(this.path);
        } else if (TwitSnapsMidlet.isVideoFile(this.midlet,
                this.path)) {
            this.midlet.openMedia(this.path);
        } else {
            Alert alert = new Alert(
                    "File format not supported!",
                    "Try: jpg, gif, png for images and .3gp, .mp4 for videos.",
                    null, AlertType.INFO);
            // The alert stays until dismissed. get_Browse is shown after it.
            alert.setTimeout(Alert.FOREVER);
            this.midlet.getDisplay().setCurrent(alert,
                    this.midlet.get_Browse());
        }
    }
}
