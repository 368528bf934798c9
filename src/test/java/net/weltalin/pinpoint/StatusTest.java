/*
 * Exercises per-status actions from tweet lists: follow, retweet, favorite, view and block. Each
 * test logs in as one account to post a tweet, then as another to act on it, so the server must
 * keep data across logins. act performs one action on a list row and returns the alert text.
 * Server-side effects are checked through Phone.server.users, and list contents through
 * Phone.rows.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

public class StatusTest {

    /** Selects the row, presses the keys (a list entry when it is no soft key); returns the alert's text. */
    private static String act(String row, String... keys) throws Exception {
        Phone.select(row);
        // keys must hold at least one label, or keys[0] throws ArrayIndexOutOfBoundsException; a
        // second label is picked from the list the first key opens.
        Phone.press(keys[0]);
        if (keys.length > 1) {
            Phone.choose(keys[1]);
        }
        return Phone.dismissAlert();
    }

    @Test
    public void followThenRetweetAndOwnRetweet() throws Exception {
        Phone.login("frank", "tank77");
        Phone.tweet("@dave the bridge error is fixed");
        Phone.login("dave", "diver99");
        Phone.open("Mentions", "Mentions");
        assertEquals("Now you are following frank", act("frank: @dave the bridge error is fixed", "User", "Follow"));
        // Repeating Follow must give a distinct message instead of following twice.
        assertEquals("You are already following frank", act("frank: @dave the bridge error is fixed", "User", "Follow"));
        // After the alerts are dismissed, the Mentions list must be on screen again.
        assertEquals("Mentions", Phone.current().getTitle());
        Phone.press("Back");
        Phone.open("Home", "Tweets");
        assertEquals("Retweeted successfully", act("frank: @dave the bridge error is fixed", "Retweet"));
        Phone.press("Back");
        // A retweet is listed under the retweeter as "RT @author: text", and it is the only entry.
        assertEquals(Arrays.asList("dave: RT @frank: @dave the bridge error is fixed"), Phone.rows(Phone.open("Retweets by me", "Tweets")));
        // Retweeting a status that is already one's own retweet is refused with this alert.
        assertEquals("You can not Retweet your tweet", act("dave: RT @frank: @dave the bridge error is fixed", "Retweet"));
        Phone.login("frank", "tank77");
        // The original author sees the tweet, as written, under My tweets retweeted.
        assertEquals(Arrays.asList("frank: @dave the bridge error is fixed"), Phone.rows(Phone.open("My tweets retweeted", "Tweets")));
    }

    @Test
    public void favoriteThenUnfavorite() throws Exception {
        Phone.login("erin", "river55");
        Phone.tweet("kites at the beach");
        Phone.open("Home", "Tweets");
        assertEquals("You have favorited this status successfully.", act("erin: kites at the beach", "Favorite"));
        Phone.press("Back");
        assertEquals(Arrays.asList("erin: kites at the beach"), Phone.rows(Phone.open("Favorites", "Tweets")));
        // The alert text is not checked here; only the emptied list after Refresh counts.
        act("erin: kites at the beach", "Unfavorite");
        Phone.press("Refresh");
        // Without Refresh the list could still show the old rows, so this checks the fresh server
        // state.
        assertEquals(Arrays.asList(), Phone.rows((javax.microedition.lcdui.List) Phone.awaitTitle("Tweets")));
    }

    @Test
    public void viewShowsTheStatusAndItsAuthorsPicture() throws Exception {
        Phone.login("erin", "river55");
        Phone.tweet("a view of the hills");
        Phone.open("My tweets", "My tweets");
        Phone.select("erin: a view of the hills");
        Phone.press("View");
        // The view form is titled with the author's screen name, with the status text at index 0
        // and the author's picture at index 1.
        Form view = (Form) Phone.awaitTitle("erin");
        assertEquals("erin: a view of the hills", ((javax.microedition.lcdui.StringItem) view.get(0)).getText());
        assertTrue(view.get(1) instanceof ImageItem);
        Phone.press("Favorite");
        Phone.awaitAlert("favorited");
        assertTrue(Phone.server.users.get("erin").favorites.size() > 0);
        Phone.press("Done");
        // Done on the favorite alert returns to the list that the view was opened from.
        Phone.awaitTitle("My tweets");
    }

    @Test
    public void blockAndUnblock() throws Exception {
        Phone.login("carol", "singer7");
        Phone.tweet("@alice choir tonight");
        Phone.login("alice", "wonderland");
        Phone.open("Mentions", "Mentions");
        String row = "carol: @alice choir tonight";
        assertEquals("You have blocked successfully carol", act(row, "User", "Block"));
        assertTrue(Phone.server.users.get("alice").blocking.contains("carol"));
        assertEquals("You have successfully unblocked carol", act(row, "User", "Unblock"));
        // A second Unblock must report that the user is no longer blocked instead of succeeding
        // again.
        assertEquals("carol is not in your block list", act(row, "User", "Unblock"));
    }
}
