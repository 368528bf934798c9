/*
 * Shows the full-size version of the current image on the image form, after loading it on a worker
 * thread from the full-image URL at the current image index.
 */
package net.weltalin.pinpoint;

import javax.microedition.lcdui.Image;

public final class TwitSnapsMidlet$11 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$11(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        // The download finishes before the screen changes, so the previous screen stays up while
        // it runs.
        Image image = this.midlet.load_image(TwitSnapsMidlet
                .getFullImageUrls(this.midlet)
                .elementAt(TwitSnapsMidlet.getImageIndex(this.midlet))
                .toString());
        TwitSnapsMidlet.setForm(this.midlet, null);
        this.midlet.getDisplay().setCurrent(this.midlet.get_viewblog());
        // The form is emptied and its previous/next commands are swapped for save and back, then
        // either the image or, when load_image gives null, the "Image corrupted" text is appended
        // as its only item.
        TwitSnapsMidlet.getImageForm(this.midlet).deleteAll();
        TwitSnapsMidlet.getImageForm(this.midlet).removeCommand(
                TwitSnapsMidlet.getPreviousCommand(this.midlet));
        TwitSnapsMidlet.getImageForm(this.midlet).removeCommand(
                TwitSnapsMidlet.getNextCommand(this.midlet));
        TwitSnapsMidlet.getImageForm(this.midlet).addCommand(
                TwitSnapsMidlet.getSaveCommand(this.midlet));
        TwitSnapsMidlet.getImageForm(this.midlet).addCommand(
                TwitSnapsMidlet.getBackCommand(this.midlet));
        if (image != null) {
            TwitSnapsMidlet.getImageForm(this.midlet).append(image);
        } else {
            TwitSnapsMidlet.getImageForm(this.midlet).append(
                    "Image corrupted");
        }
    }
}
