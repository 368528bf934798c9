// Stand-in for the MMAPI Manager and the phone's camera. It shadows MicroEmulator's Manager
// (whose createPlayer(String) returns null): "capture://image" and "capture://video" give a
// camera player whose snapshot is a blank placeholder frame (PNG) and whose recording writes
// bytes to the record stream; createPlayer(InputStream, type) gives a player that reads the stream.
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.imageio.ImageIO;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.equals("capture://image") && !locator.equals("capture://video")) {
            throw new MediaException("Unsupported locator: " + locator);
        }
        return new DevicePlayer(locator.endsWith("video") ? "video/3gpp" : "image/png", null);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new DevicePlayer(type, stream);
    }
}

/** One player for the camera and for stored media, offering the controls that TwitSnaps asks for. */
final class DevicePlayer implements Player, VideoControl, RecordControl, VolumeControl {
    private final String type;
    private InputStream source;
    private int state = UNREALIZED;
    private int level = 50;
    private boolean muted;
    private OutputStream recordStream;
    private long recordStart;
    private final ByteArrayOutputStream recorded = new ByteArrayOutputStream();
    /** The bytes read from the source stream when realized. */
    byte[] media;

    DevicePlayer(String type, InputStream source) {
        this.type = type;
        this.source = source;
    }

    public void realize() throws MediaException {
        if (state == CLOSED) throw new IllegalStateException("closed");
        if (source != null && media == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int b; (b = source.read()) != -1;) out.write(b);
                media = out.toByteArray();
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
        }
        if (state < REALIZED) state = REALIZED;
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) state = PREFETCHED;
    }

    public void start() throws MediaException {
        prefetch();
        state = STARTED;
    }

    public void stop() {
        if (state == STARTED) state = PREFETCHED;
    }

    public void deallocate() {
        if (state > REALIZED) state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    /**
     * Ignores the requested time and returns 0, unlike MMAPI, where the player seeks and returns
     * the time actually set.
     */
    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return type;
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so no player events are ever delivered, unlike MMAPI, which sends
     * events such as STARTED and END_OF_MEDIA.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public Control getControl(String name) {
        if (state == UNREALIZED || state == CLOSED) throw new IllegalStateException("not realized");
        String n = name.substring(name.lastIndexOf('.') + 1);
        if (n.equals("RecordControl") && source != null) return null;
        return n.equals("VideoControl") || n.equals("RecordControl") || n.equals("VolumeControl") ? this : null;
    }

    /**
     * Returns null for every mode, whereas MMAPI gives a displayable Item for USE_GUI_PRIMITIVE.
     */
    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setVisible(boolean visible) {
    }

    /**
     * Ignores imageType and returns a white 176 by 144 PNG, unlike MMAPI, which returns the camera
     * frame in the requested encoding.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        if (state != STARTED) throw new MediaException("camera not started");
        try {
            BufferedImage frame = new BufferedImage(176, 144, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 144; y++) for (int x = 0; x < 176; x++) frame.setRGB(x, y, 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(frame, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    public void setRecordStream(OutputStream stream) {
        recordStream = stream;
    }

    public void startRecord() {
        recordStart = System.currentTimeMillis();
        recorded.reset();
    }

    /** Records a blank frame for every 100 ms since startRecord, behind a 3GPP file-type box. */
    public void stopRecord() {
        byte[] box = {0, 0, 0, 20, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 2, 0, '3', 'g', 'p', '4'};
        recorded.write(box, 0, box.length);
        long frames = 1 + (System.currentTimeMillis() - recordStart) / 100;
        for (long i = 0; i < frames; i++) recorded.write(new byte[512], 0, 512);
    }

    public void commit() throws IOException {
        if (recordStream == null) throw new IllegalStateException("no record stream");
        recorded.writeTo(recordStream);
        recordStream.flush();
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }
}
