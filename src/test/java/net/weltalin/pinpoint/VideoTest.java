/*
 * Tests video recording and the file browser, reading the midlet's player through
 * TwitSnapsMidlet.getPlayer. awaitPlaying waits until the camera canvas is shown and the player
 * has started with the given content type. open, which PhotoTest also uses, selects a list entry,
 * presses Open and waits for a title. The recorded upload is checked against bytes from
 * DevicePlayer.stopRecord: a 20-byte box with "ftyp" at offset 4, then 512-byte blank blocks.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

import standin.StandIn;

public class VideoTest {

    static void awaitPlaying(String type) throws Exception {
        // getPlayer is called again for each check, so the condition follows whichever player the
        // midlet holds at that moment.
        Phone.await(d -> d instanceof CameraCanvas && TwitSnapsMidlet.getPlayer(Phone.midlet) != null
                && TwitSnapsMidlet.getPlayer(Phone.midlet).getState() == Player.STARTED
                && TwitSnapsMidlet.getPlayer(Phone.midlet).getContentType().equals(type));
    }

    static void open(String entry, String title) throws Exception {
        Phone.select(entry);
        Phone.press("Open");
        Phone.awaitTitle(title);
    }

    @Test
    public void recordedVideoPlaysAndIsUploaded() throws Exception {
        List home = Phone.login("dave", "diver99");
        // as at a fresh start: nothing recorded or played, no status or snap view shown yet
        TwitSnapsMidlet.setForm(Phone.midlet, null);
        // Sets both named private boolean fields to false through reflection, as the comment above
        // describes.
        for (String name : new String[] {"statusView", "captured"}) {
            Field f = TwitSnapsMidlet.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(Phone.midlet, false);
        }
        Phone.choose("Record video");
        Phone.await(d -> d instanceof CameraCanvas);
        // With nothing recorded yet, Upload is expected to lead to the viewblog screen rather than
        // to an upload.
        Phone.press("Upload");
        Phone.await(d -> d == Phone.midlet.get_viewblog());
        Phone.press("Back");
        Phone.await(d -> d == home);
        Phone.choose("Record video");
        Phone.await(d -> d instanceof CameraCanvas);
        Phone.press("Record");
        // stopRecord writes 1 + elapsed/100 blocks of 512 bytes; about 300 ms gives at least 4
        // blocks, 2048 bytes, which passes the 512 * 3 = 1536 check below.
        Thread.sleep(300);
        Phone.press("Stop");
        Phone.press("Play");
        awaitPlaying("video/3gpp");
        Phone.press("Upload");
        Phone.awaitAlert("Your video was uploaded.");
        StandIn.Snap snap = Phone.server.snaps.get(Phone.server.snaps.size() - 1);
        assertEquals("dave", snap.user);
        assertEquals("3gp", snap.extension);
        // Bytes 4 to 7 of the upload are the file-type box name written first by stopRecord.
        assertEquals("ftyp", new String(snap.data, 4, 4));
        assertTrue(snap.data.length > 512 * 3);
    }

    @Test
    public void browserOpensPicturesPlaysVideosAndRefusesOtherFiles() throws Exception {
        Phone.login("dave", "diver99");
        File trip = new File(Phone.home, ".microemulator/filesystem/e/trip");
        trip.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(trip, "pic.png"));
        // The first four characters are padding, so "ftyp" sits at offset 4, as in the recorded
        // upload.
        byte[] clip = "....ftyp3gp4 a short clip".getBytes("UTF-8");
        Files.write(new File(trip, "clip.3gp").toPath(), clip);
        Files.write(new File(trip, "notes.txt").toPath(), "notes".getBytes("UTF-8"));
        Phone.choose("Browse files");
        List files = (List) Phone.awaitTitle("Files");
        // The root listing shows the c/ and e/ roots, each with a trailing slash.
        assertTrue(Phone.rows(files).containsAll(Arrays.asList("c/", "e/")));
        open("e/", "Files");
        Phone.await(d -> Phone.rows(files).contains("trip/"));
        open("trip/", "Files");
        Phone.await(d -> Phone.rows(files).containsAll(Arrays.asList("..", "clip.3gp", "notes.txt", "pic.png")));
        open("..", "Files");
        // At the e/ root the listing must be exactly "..", then "trip/", in that order, with
        // nothing else.
        Phone.await(d -> Phone.rows(files).equals(Arrays.asList("..", "trip/")));
        open("trip/", "Files");
        Phone.await(d -> Phone.rows(files).contains("notes.txt"));
        Phone.select("notes.txt");
        Phone.press("Open");
        // A file that is neither a picture nor a playable clip is refused with an alert naming the
        // picture types.
        Phone.awaitAlert("Try: jpg, gif, png");
        Phone.press("Done");
        Phone.awaitTitle("Files");
        Phone.select("clip.3gp");
        Phone.press("Play");
        awaitPlaying("video/3gpp");
        // The player's buffer must hold the clip file's bytes unchanged.
        assertArrayEquals(clip, TwitSnapsMidlet.getVideoBuffer(Phone.midlet).toByteArray());
        Phone.press("Back");
        Phone.choose("Browse files");
        open("e/", "Files");
        Phone.await(d -> Phone.rows(files).contains("trip/"));
        open("trip/", "Files");
        Phone.await(d -> Phone.rows(files).contains("pic.png"));
        Phone.select("pic.png");
        Phone.press("Open");
        Splash splash = (Splash) Phone.await(d -> d instanceof Splash && ((Splash) d).scene == 2);
        // The midlet's image must be the 40 by 30 PNG written above, loaded at full width.
        assertEquals(40, Phone.midlet.image.getWidth());
        Phone.press("Back");
        // Back from the picture preview leaves the file browser for another list.
        Phone.await(d -> d instanceof List && !"Files".equals(d.getTitle()));
    }
}
