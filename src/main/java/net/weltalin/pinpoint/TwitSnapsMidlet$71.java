/*
 * Loads the profile image from profile_image_url as a worker thread; an IOException from the load
 * is printed and the thread then ends.
 */
package net.weltalin.pinpoint;

import java.io.IOException;

public final class TwitSnapsMidlet$71 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$71(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        try {
            TwitSnapsMidlet.loadProfileImage(this.midlet,
                    this.midlet.profile_image_url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
