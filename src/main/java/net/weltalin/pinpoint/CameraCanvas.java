package net.weltalin.pinpoint;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Canvas on which the camera viewfinder and video playback are shown. The midlet adds the
 * commands and listens to them.
 */
public class CameraCanvas extends Canvas {

    private Player player;

    /**
     * Puts the player's video on this canvas.
     */
    public void initControls(VideoControl videoControl, Player player) {
        this.player = player;
        if (videoControl != null) {
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
            videoControl.setVisible(true);
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.drawString(player == null ? "" : player.getContentType(), getWidth() / 2, getHeight() / 2,
                Graphics.TOP | Graphics.HCENTER);
    }
}
