/*
 * Swaps the downloaded thumbnail at the current image index into the image form, working on a
 * worker thread.
 */
package net.weltalin.pinpoint;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public final class TwitSnapsMidlet$35 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$35(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        try {
            int i = TwitSnapsMidlet.getImageIndex(this.midlet);
            Image image = this.midlet
                    .load_image(TwitSnapsMidlet
                            .getThumbnailUrls(this.midlet).elementAt(
                                    TwitSnapsMidlet.getImageIndex(this.midlet)).toString());
            // A result is used only if the image index is unchanged since the download began and
            // the form has at least six items. The two deletes at 4 drop items 4 and 5, and the
            // new item goes in at 4.
            if (i == TwitSnapsMidlet.getImageIndex(this.midlet)
                    && TwitSnapsMidlet.getImageForm(this.midlet).size() >= 6) {
                TwitSnapsMidlet.getImageForm(this.midlet).delete(4);
                TwitSnapsMidlet.getImageForm(this.midlet).delete(4);
                // "Unable to download" is the alternate text for this item in case the image
                // cannot be shown.
                ImageItem imageitem = new ImageItem("", image, ImageItem.LAYOUT_DEFAULT,
                "Unable to download");
                TwitSnapsMidlet.getImageForm(this.midlet).insert(4, imageitem);
            }
        } catch (Exception exception) {
        }
    }
}
