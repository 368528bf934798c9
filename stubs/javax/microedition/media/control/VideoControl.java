// Stand-in for the MMAPI VideoControl, which MicroEmulator does not ship: the members that
// TwitSnaps calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
