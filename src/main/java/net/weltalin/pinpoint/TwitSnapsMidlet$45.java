/*
 * Continues after a capture. Recorded video is processed, and otherwise the captured image is
 * loaded, each on a further thread so that the screen can switch at once.
 */
package net.weltalin.pinpoint;

public final class TwitSnapsMidlet$45 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$45(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                if (TwitSnapsMidlet.isVideoCaptured(this.midlet)) {
                        (new Thread() {
                                public final void run() {
                                        // videoData is filled with a copy of the buffer's bytes
                                        // before processVideo is called.
                                        midlet.videoData = TwitSnapsMidlet.getVideoBuffer(midlet).toByteArray();
                                        TwitSnapsMidlet.processVideo(midlet);
                                }
                        }).start();
                        // The camera canvas is shown right after the worker starts, without
                        // waiting for processing to finish.
                        this.midlet.getDisplay().setCurrent(TwitSnapsMidlet.getCameraCanvas(this.midlet));
                } else {
                        (new Thread() {
                                public final void run() {
                                        TwitSnapsMidlet.loadProfileImage(midlet,
                                                midlet.image);
                                }
                        }).start();
                        // In the image branch, get_viewblog is shown in the same way while
                        // loadProfileImage runs with midlet.image.
                        this.midlet.getDisplay().setCurrent(this.midlet.get_viewblog());
                }
        }
}
