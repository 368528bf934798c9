/*
 * Loads one image on its own thread from the entry at the midlet's current image index, then swaps
 * it into the image form at position 4 in place of two items there. Any exception is caught and
 * dropped without a message.
 */
package net.weltalin.pinpoint;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public final class TwitSnapsMidlet$19 extends Thread {
	private final TwitSnapsMidlet midlet;

	public TwitSnapsMidlet$19(TwitSnapsMidlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		try {
			// Captured before the slow load so the check below can tell whether the user moved to
			// another entry meanwhile.
			int loadingIndex = TwitSnapsMidlet.getImageIndex(this.midlet);
			Image mediaImage = this.midlet.load_image(TwitSnapsMidlet.getThumbnailUrls(this.midlet)
					.elementAt(TwitSnapsMidlet.getImageIndex(this.midlet))
					.toString());
			// only replace the items at index 4 if the user is still on the same entry
			if (loadingIndex == TwitSnapsMidlet.getImageIndex(this.midlet) && TwitSnapsMidlet.getImageForm(this.midlet).size() >= 5) {
				// Two deletes at index 4 remove the items at positions 4 and 5, because the first
				// delete shifts the old item 5 down to 4.
				TwitSnapsMidlet.getImageForm(this.midlet).delete(4);
				TwitSnapsMidlet.getImageForm(this.midlet).delete(4);
				ImageItem mediaImageItem = new ImageItem("", mediaImage, ImageItem.LAYOUT_DEFAULT, "");
				TwitSnapsMidlet.getImageForm(this.midlet).insert(4, mediaImageItem);
			}
		} catch (Exception exception) {
		}
	}
}
