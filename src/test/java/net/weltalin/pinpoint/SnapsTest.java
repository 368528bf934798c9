/*
 * Covers browsing, searching and viewing snaps, with each snap shown as a Form. snap waits for
 * that form, and field reads its StringItems: index 0 holds the user and index 2 the caption, as
 * the asserts show. Expected values come from Phone.server.snaps, where the newest snap is last.
 * search opens the search box, fills it and submits. Its outcome is either a snap form or a "No
 * snaps found." alert.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import standin.StandIn;

public class SnapsTest {

    /** Waits for the snap's form with its thumbnail in place. */
    static Form snap(int number) throws Exception {
        // The " of" after the number keeps the prefix exact: "Snap 1 of" does not match "Snap 10
        // of 12", because the character after "Snap 1" is a space, not 0.
        Form f = (Form) Phone.await(d -> d.getTitle() != null && d.getTitle().startsWith("Snap " + number + " of"));
        // The second wait holds callers back until the thumbnail has been added as the fifth item
        // (index 4), so they see the form complete.
        Phone.await(d -> f.size() == 5 && f.get(4) instanceof ImageItem);
        return f;
    }

    static String field(Form f, int i) {
        // Throws ClassCastException if item i is not a StringItem, for example index 4, the
        // ImageItem.
        return ((StringItem) f.get(i)).getText();
    }

    static void search(String text) throws Exception {
        Phone.choose("Search snaps");
        ((TextBox) Phone.awaitTitle("Search snaps")).setString(text);
        Phone.press("Search");
    }

    @Test
    public void allSnapsWithNextAndPrevious() throws Exception {
        Phone.login("alice", "wonderland");
        Phone.choose("Snaps");
        Form first = snap(1);
        // Snap 1 of the browser is the last snap on the server, and snap 2 is the one before it.
        StandIn.Snap newest = Phone.server.snaps.get(Phone.server.snaps.size() - 1);
        assertEquals(newest.user, field(first, 0));
        assertEquals(newest.caption, field(first, 2));
        Phone.press("Next");
        Form second = snap(2);
        assertEquals(Phone.server.snaps.get(Phone.server.snaps.size() - 2).caption, field(second, 2));
        Phone.press("Previous");
        snap(1);
        Phone.press("Refresh");
        snap(1);
    }

    @Test
    public void searchFindsByCaptionOrTellsNoSnaps() throws Exception {
        Phone.login("alice", "wonderland");
        search("zebra crossing");
        Phone.awaitAlert("No snaps found.");
        Phone.press("Done");
        search("coffee");
        Form found = snap(1);
        // Only one stored caption matches the search text, so the title shows a total of 1.
        assertEquals("Snap 1 of 1", found.getTitle());
        assertEquals("bob", field(found, 0));
    }

    @Test
    public void viewSavesThePictureAndSendsAComment() throws Exception {
        Phone.login("alice", "wonderland");
        search("harbour");
        snap(1);
        // Relies on the harbour snap being the first entry on the server, since the search found
        // it as snap 1.
        StandIn.Snap harbour = Phone.server.snaps.get(0);
        int views = harbour.views;
        Phone.press("View");
        Splash splash = (Splash) Phone.await(d -> d instanceof Splash);
        assertEquals(3, splash.scene);
        // Opening the picture must add exactly one view on the server.
        assertEquals(views + 1, harbour.views);
        Phone.press("Save");
        Phone.awaitAlert("saved as c/" + harbour.id + ".jpg");
        // Save writes to the emulator's c/ root, naming the file by snap id with a .jpg extension,
        // and the bytes must equal the stored data.
        File saved = new File(Phone.home, ".microemulator/filesystem/c/" + harbour.id + ".jpg");
        assertArrayEquals(harbour.data, Files.readAllBytes(saved.toPath()));
        Phone.press("Done");
        Phone.await(d -> d == splash);
        Phone.press("Comment/Rate");
        Phone.awaitTitle("Comment/Rate");
        Phone.fill("lovely light");
        Phone.press("Send");
        Phone.awaitAlert("Your comment was sent.");
        // The server keeps the comment with "1 " in front of the text entered.
        assertEquals("1 lovely light", harbour.comments.get(0));
        Phone.press("Done");
        Phone.await(d -> d == splash);
        Phone.press("Back");
        snap(1);
    }
}
