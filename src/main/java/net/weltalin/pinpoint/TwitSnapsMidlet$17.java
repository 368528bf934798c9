/*
 * Plays the recorded video held in the midlet's video buffer through a Mobile Media API player on
 * the camera canvas. The buffer's bytes are wrapped in a stream, and a player is created for
 * mediaType and realized. Its video and volume controls are then fetched, and the canvas is shown
 * before playback starts. Depending on the error, a failure ends in an alert or on the memory
 * screen.
 */
package net.weltalin.pinpoint;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class TwitSnapsMidlet$17 extends Thread {
    private final TwitSnapsMidlet midlet;

    public TwitSnapsMidlet$17(TwitSnapsMidlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        play();
    }

    private void play() {
        try {
            this.midlet.prepareCapture();
            ByteArrayInputStream inputstream = new ByteArrayInputStream(TwitSnapsMidlet.getVideoBuffer(this.midlet).toByteArray());
            TwitSnapsMidlet.setPlayer(this.midlet, Manager.createPlayer(inputstream,
                    this.midlet.mediaType));
            // The player must be realized before getControl, because the media API refuses that
            // call on an unrealized player.
            TwitSnapsMidlet.getPlayer(this.midlet).realize();
            TwitSnapsMidlet.setVideoControl(this.midlet, null);
            TwitSnapsMidlet.setVideoControl(this.midlet, (VideoControl) TwitSnapsMidlet.getPlayer(this.midlet)
                    .getControl("VideoControl"));
            VolumeControl volumecontrol = (VolumeControl) TwitSnapsMidlet.getPlayer(this.midlet)
                    .getControl("VolumeControl");
            // 100 is the top of VolumeControl's 0–100 range. A player without a VolumeControl
            // plays at its own level.
            if (volumecontrol != null) {
                volumecontrol.setLevel(100);
            }
            // Without a camera canvas the player stays realized but is neither shown nor started.
            if (TwitSnapsMidlet.getCameraCanvas(this.midlet) != null) {
            	// The controls are wired to the canvas and the canvas is made current before
            	// start, so playback begins on a visible screen.
            	TwitSnapsMidlet.getCameraCanvas(this.midlet).initControls(TwitSnapsMidlet.getCanvasControl(this.midlet),
                        TwitSnapsMidlet.getPlayer(this.midlet));
                this.midlet.getDisplay().setCurrent(TwitSnapsMidlet.getCameraCanvas(this.midlet));
                TwitSnapsMidlet.getPlayer(this.midlet).start();
            }
        } catch (OutOfMemoryError outofmemoryerror) {
            // On low memory the capture resources are released and the stored video control is
            // cleared.
            this.midlet.getDisplay().setCurrent(this.midlet.get_memory());
            TwitSnapsMidlet.getErrorAlert(this.midlet).setString("Low memory! Close other applications and then try again.");
            outofmemoryerror.printStackTrace();
            this.midlet.releaseCapture();
            TwitSnapsMidlet.setVideoControl(this.midlet, null);
        } catch (MediaException e) {
            e.printStackTrace();
            Alert alert = new Alert("Media Exception", e.toString(), null,
                    AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            this.midlet.getDisplay().setCurrent(alert);
        } catch (SecurityException securityexception) {
            Alert alert = new Alert("Information!",
                    "Please allow application to use camera, else image can't be taken.",
                    null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            this.midlet.getDisplay().setCurrent(alert);
            securityexception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
