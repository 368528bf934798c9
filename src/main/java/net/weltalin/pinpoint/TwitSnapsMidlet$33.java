/*
 * Loads the profile image from profile_image_url as a separate thread; an IOException from the
 * load is printed and the thread then ends.
 */
package net.weltalin.pinpoint;

import java.io.IOException;

public final class TwitSnapsMidlet$33 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$33(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                try {
                        TwitSnapsMidlet.loadProfileImage(this.midlet, this.midlet.profile_image_url);
                } catch (IOException ex) {
                        ex.printStackTrace();
                }
        }
}
