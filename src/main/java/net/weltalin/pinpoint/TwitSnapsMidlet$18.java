/*
 * Replaces the thumbnail slot on the image form once the thumbnail at the current image index has
 * downloaded on a worker thread.
 */
package net.weltalin.pinpoint;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public final class TwitSnapsMidlet$18 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$18(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        try {
            int i = TwitSnapsMidlet.getImageIndex(this.midlet);
            Image image = this.midlet
                    .load_image(TwitSnapsMidlet
                            .getThumbnailUrls(this.midlet).elementAt(
                                    TwitSnapsMidlet.getImageIndex(this.midlet)).toString());
            // The index is read before the download and checked after it, so a thumbnail is
            // dropped if the user has moved on. Deleting position 4 twice removes items 4 and 5,
            // and the new item goes in at 4, so six items become five.
            if (i == TwitSnapsMidlet.getImageIndex(this.midlet)
                    && TwitSnapsMidlet.getImageForm(this.midlet).size() >= 6) {
            	TwitSnapsMidlet.getImageForm(this.midlet).delete(4);
            	TwitSnapsMidlet.getImageForm(this.midlet).delete(4);
                ImageItem imageitem = new ImageItem("", image, ImageItem.LAYOUT_DEFAULT, "");
                TwitSnapsMidlet.getImageForm(this.midlet).insert(4, imageitem);
            }
        } catch (Exception exception) {
        }
    }
}
