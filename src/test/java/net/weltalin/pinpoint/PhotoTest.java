/*
 * Drives the app's camera flow through Phone's UI helpers and checks what Phone.server stores.
 * Photos are taken, optionally watermarked, and uploaded with a caption. takePhoto leaves the
 * preview (Splash scene 2) on screen, and upload must start from that screen. The camera snapshot
 * from DevicePlayer.getSnapshot is an all-white frame. So nonWhitePixels reads 0 for a plain photo
 * and a positive count once a watermark has been drawn.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import standin.StandIn;

public class PhotoTest {

    /** Takes a photo and waits for its preview, splash scene 2. */
    static Splash takePhoto() throws Exception {
        Phone.choose("Take photo");
        Phone.await(d -> d instanceof CameraCanvas);
        Phone.press("Capture");
        // Returns the Splash itself so that callers can keep watching its scene field, because
        // later steps reuse this same instance.
        return (Splash) Phone.await(d -> d instanceof Splash && ((Splash) d).scene == 2);
    }

    /** Uploads the previewed picture with the caption; returns the snap the stand-in stored. */
    static StandIn.Snap upload(String caption) throws Exception {
        // The first Upload press, on the preview, should bring up the Caption text box; the second
        // press, on that box, sends the snap.
        Phone.press("Upload");
        ((TextBox) Phone.awaitTitle("Caption")).setString(caption);
        Phone.press("Upload");
        Phone.awaitAlert("Your tweet sent successfully");
        Phone.press("Done");
        // Takes the last stored snap as the one just uploaded, which holds only if the upload
        // appended exactly one entry.
        StandIn.Snap snap = Phone.server.snaps.get(Phone.server.snaps.size() - 1);
        assertEquals(caption, snap.caption);
        return snap;
    }

    /**
     * Counts pixels that are not pure white. The 0xffffff mask drops alpha, so 0xFFFFFFFF counts
     * as white, while 0xFFFEFFFF masks to 0xFEFFFF and is counted.
     */
    static int nonWhitePixels(byte[] png) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                n += (img.getRGB(x, y) & 0xffffff) == 0xffffff ? 0 : 1;
            }
        }
        return n;
    }

    @Test
    public void photoUploadedWithCaptionIsInMySnapsAndTweeted() throws Exception {
        Phone.login("gina", "glider3");
        takePhoto();
        StandIn.Snap snap = upload("boats at dawn");
        assertEquals("gina", snap.user);
        // Zero because the uploaded picture is the untouched all-white camera frame.
        assertEquals(0, nonWhitePixels(snap.data));
        assertTrue(Phone.rows(Phone.open("Home", "Tweets"))
                .contains("gina: boats at dawn http://www.pictureboard.example/mini/" + snap.id));
        Phone.press("Back");
        Phone.choose("My snaps");
        assertEquals("boats at dawn", SnapsTest.field(SnapsTest.snap(1), 2));
    }

    @Test
    public void watermarkedUploadDiffersFromThePlainPhoto() throws Exception {
        Phone.login("gina", "glider3");
        Splash splash = takePhoto();
        Phone.press("Add Watermark");
        Phone.awaitTitle("Watermark");
        Phone.press("Apply");
        // The same Splash moves through scenes 2, then 4 after Apply, then 5 after Preview, then
        // back to 2 after Save; the d == splash check rejects any new Splash.
        Phone.await(d -> d == splash && splash.scene == 4);
        Phone.press("Preview");
        Phone.await(d -> d == splash && splash.scene == 5);
        Phone.press("Save");
        Phone.await(d -> d == splash && splash.scene == 2);
        assertTrue(splash.watermark_applied);
        // Once the watermark is saved, the current screen must no longer offer an Add Watermark
        // command.
        for (Object c : Phone.commands()) {
            assertFalse(((javax.microedition.lcdui.Command) c).getLabel().equals("Add Watermark"));
        }
        StandIn.Snap snap = upload("marked, no error");
        // The watermark must have drawn something into the uploaded bytes, unlike the blank plain
        // photo.
        assertTrue(nonWhitePixels(snap.data) > 0);
    }

    @Test
    public void editedWatermarkKeepsItsPlaceOnAScrolledPicture() throws Exception {
        Phone.login("gina", "glider3");
        // 600 pixels tall so that the opened picture has room to scroll vertically in the
        // watermark scene.
        BufferedImage tall = new BufferedImage(176, 600, BufferedImage.TYPE_INT_RGB);
        tall.getGraphics().fillRect(0, 0, 176, 600);
        ImageIO.write(tall, "png", new File(Phone.home, ".microemulator/filesystem/c/tall.png"));
        Phone.choose("Browse files");
        VideoTest.open("c/", "Files");
        Phone.await(d -> Phone.rows((javax.microedition.lcdui.List) d).contains("tall.png"));
        Phone.select("tall.png");
        Phone.press("Open");
        Splash splash = (Splash) Phone.await(d -> d instanceof Splash && ((Splash) d).scene == 2);
        Phone.press("Add Watermark");
        Phone.awaitTitle("Watermark");
        Phone.press("Apply");
        Phone.await(d -> d == splash && splash.scene == 4);
        // Twelve DOWN presses scroll the picture; the next assert checks that its top moved above
        // the screen (y < 0).
        for (int i = 0; i < 12; i++) {
            splash.keyPressed(splash.getKeyCode(Canvas.DOWN));
        }
        assertTrue(splash.image.getY() < 0);
        Phone.press("Preview");
        // Encodes the combined picture made at this scroll position, to compare it with a second
        // Apply done from the same state.
        byte[] placed = TwitSnapsMidlet.encodePng(splash.tmpCombined);
        Phone.press("Edit Watermark");
        Phone.awaitTitle("Watermark");
        Phone.press("Apply");
        Phone.await(d -> d == splash && splash.scene == 4);
        Phone.press("Preview");
        // Editing and re-applying the watermark must give byte-identical output, so the mark must
        // land where it did before.
        assertArrayEquals(placed, TwitSnapsMidlet.encodePng(splash.tmpCombined));
        Phone.press("Cancel");
        Phone.press("Back");
    }
}
