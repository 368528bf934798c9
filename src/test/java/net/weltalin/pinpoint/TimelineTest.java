/*
 * Checks that tweets and direct messages reach the right lists, newest first, as rows of "name:
 * text". afterPress presses a soft key and returns the rows of the list with the given title.
 * message sends a direct message from the home menu and returns the alert. Each test switches
 * accounts with Phone.login to see the receiving side.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class TimelineTest {

    private static java.util.List<String> afterPress(String label, String title) throws Exception {
        Phone.press(label);
        return Phone.rows((List) Phone.awaitTitle(title));
    }

    /** Sends a direct message from the home menu; returns the alert's text. */
    private static String message(String to, String text) throws Exception {
        Phone.choose("New message");
        Phone.awaitTitle("New message");
        Phone.fill(to, text);
        Phone.press("Send");
        return Phone.dismissAlert();
    }

    @Test
    public void tweetsReachHomeMineAndMentionsAndMoreAppendsThePage() throws Exception {
        Phone.login("bob", "builder42");
        Phone.tweet("first from bob");
        Phone.tweet("second from bob to @carol");
        java.util.List<String> home = Arrays.asList("bob: second from bob to @carol", "bob: first from bob");
        assertEquals(home, Phone.rows(Phone.open("Home", "Tweets")));
        // With only two tweets, More must not add duplicate rows, and Refresh must give the same
        // page.
        assertEquals(home, afterPress("More", "Tweets"));
        assertEquals(home, afterPress("Refresh", "Tweets"));
        Phone.press("Back");
        // Back from the timeline returns to the home menu, which is titled with the user's full
        // name.
        Phone.awaitTitle("Bob Builder");
        assertEquals(home, Phone.rows(Phone.open("My tweets", "My tweets")));
        Phone.login("carol", "singer7");
        // Only the tweet containing @carol reaches that account's mentions.
        assertEquals(Arrays.asList("bob: second from bob to @carol"), Phone.rows(Phone.open("Mentions", "Mentions")));
    }

    @Test
    public void messageSentIsInInboxAndSent() throws Exception {
        Phone.login("carol", "singer7");
        assertEquals("You have posted your message successfully", message("dave", "lunch at noon?"));
        // The sent list shows each message as "recipient: text".
        assertEquals(Arrays.asList("dave: lunch at noon?"), Phone.rows(Phone.open("Sent messages", "Tweets")));
        assertEquals(Arrays.asList("dave: lunch at noon?"), afterPress("Refresh", "Tweets"));
        assertEquals(Arrays.asList("dave: lunch at noon?"), afterPress("More", "Tweets"));
        Phone.login("dave", "diver99");
        // The message text contains the word "error" and must still give the success alert.
        assertEquals("You have posted your message successfully", message("carol", "no error on my side"));
        Phone.tweet("trial and error");
        // The inbox shows the message as "sender: text", and the tweet posted here must not appear
        // in it.
        assertEquals(Arrays.asList("carol: lunch at noon?"), Phone.rows(Phone.open("Inbox", "Tweets")));
    }

    @Test
    public void messageToAnUnknownUserShowsTheServersError() throws Exception {
        Phone.login("carol", "singer7");
        assertEquals("There is no user with the screen name nobody.", message("nobody", "hello?"));
        // After the error alert, the app returns to the home menu.
        Phone.awaitTitle("Carol Singer");
    }
}
