package net.weltalin.pinpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import net.oauth.j2me.BadTokenStateException;
import net.oauth.j2me.OAuthServiceProviderException;
import net.oauth.j2me.token.AccessToken;
import net.weltalin.fireeagle.j2me.FireEagleConsumer;

import org.junit.Test;

import standin.StandIn;

public class ConsumerTest {

    /**
     * Passes the second and third space-separated fields of the first line starting with "consumer
     * " to the constructor. startServer returns at once after its first call, so every consumer
     * talks to the same server.
     */
    private static FireEagleConsumer consumer() throws Exception {
        Phone.startServer();
        for (String line : Files.readAllLines(Paths.get("stubs/standin.txt"))) {
            if (line.startsWith("consumer ")) {
                return new FireEagleConsumer(line.split(" ")[1], line.split(" ")[2], null);
            }
        }
        throw new AssertionError("no consumer in the data file");
    }

    private static FireEagleConsumer loggedIn(String user, String password) throws Exception {
        FireEagleConsumer c = consumer();
        c.fetchNewAccessTokenxAuth(user, password);
        return c;
    }

    /**
     * Reads the arguments as alternating keys and values: params("q", "Bob") maps q to Bob. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Hashtable<String, String> params(String... pairs) {
        Hashtable<String, String> h = new Hashtable<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            h.put(pairs[i], pairs[i + 1]);
        }
        return h;
    }

    @Test
    public void requestsNeedATokenAndAKnownType() throws Exception {
        try {
            // A fresh consumer has no access token, so the request throws BadTokenStateException.
            consumer().xmlResponse(params(), "tweets");
            fail("no token");
        } catch (BadTokenStateException expected) {
            // no request without a token
        }
        FireEagleConsumer c = consumer();
        c.setAccessToken(new AccessToken("none", "none"));
        // Any token passes the token check, and an unknown request type then yields null.
        assertNull(c.xmlResponse(params(), "nosuchtype"));
        try {
            consumer().fetchNewAccessTokenxAuth("frank", "wrong");
            fail("wrong password");
        } catch (OAuthServiceProviderException e) {
            // The server's error text arrives in the exception message, and
            // naiveParseErrorResponse pulls out its msg value.
            assertEquals("Invalid user name or password", c.naiveParseErrorResponse(e.getMessage()));
        }
    }

    @Test
    public void naiveParsers() throws Exception {
        FireEagleConsumer c = consumer();
        assertEquals("Bad auth", c.naiveParseErrorResponse("err msg=\"Bad auth\" x=\"y\""));
        assertEquals("unknown", c.naiveParseErrorResponse("no message"));
        // An opening quote with no closing quote counts as no message.
        assertEquals("unknown", c.naiveParseErrorResponse("msg=\"open"));
        // Only the first name element is read, so Bo is ignored.
        assertEquals("Ann", c.naiveParseQueryResponse("<user><name>Ann</name><name>Bo</name>"));
        assertEquals("unknown", c.naiveParseQueryResponse("<user></user>"));
        assertEquals("unknown", c.naiveParseQueryResponse("<name>Ann"));
    }

    @Test
    public void idAndScreenNameGoIntoThePathAndLeaveTheParameters() throws Exception {
        FireEagleConsumer c = loggedIn("frank", "tank77");
        String posted = c.xmlResponse(params("status", "path rules"), "createtweet");
        // The +4 skips the four characters of <id>, so "<id>42</id>" yields 42. Only the first id
        // in the response is taken.
        String id = posted.substring(posted.indexOf("<id>") + 4, posted.indexOf("</id>"));
        Hashtable<String, String> fav = params("id", id);
        assertTrue(c.xmlResponse(fav, "createfavorite").contains("<text>path rules</text>"));
        // xmlResponse takes id out of the caller's table because it goes into the request path.
        assertFalse(fav.containsKey("id"));
        assertTrue(Phone.server.users.get("frank").favorites.contains(Long.valueOf(id)));
        Hashtable<String, String> follow = params("screen_name", "erin");
        assertTrue(c.xmlResponse(follow, "follow").contains("<screen_name>erin</screen_name>"));
        assertFalse(follow.containsKey("screen_name"));
        // Following the same user twice is refused with a message. The unfollow after it undoes
        // the follow on the server.
        assertTrue(c.xmlResponse(params("screen_name", "erin"), "follow").contains("already on your list"));
        c.xmlResponse(params("screen_name", "erin"), "unfollow");
        assertTrue(c.xmlResponse(params(), "createfavorite").contains("No status found"));
    }

    @Test
    public void profileSearchTimelineSpamAndDelete() throws Exception {
        FireEagleConsumer c = loggedIn("frank", "tank77");
        c.xmlResponse(params("name", "Frank T.", "location", "Harbour"), "updateprofile");
        String shown = c.xmlResponse(params("screen_name", "frank"), "showprofile");
        // The updated name is the first name element in the profile, so the query parser returns
        // it.
        assertEquals("Frank T.", c.naiveParseQueryResponse(shown));
        assertTrue(shown.contains("<location>Harbour</location>"));
        assertTrue(c.xmlResponse(params("q", "Bob"), "findpeople").contains("<screen_name>bob</screen_name>"));
        String posted = c.xmlResponse(params("status", "lighthouse keepers wanted"), "createtweet");
        String id = posted.substring(posted.indexOf("<id>") + 4, posted.indexOf("</id>"));
        assertTrue(c.xmlResponse(params("q", "lighthouse"), "findtweet").contains("<title>lighthouse keepers wanted</title>"));
        assertTrue(c.xmlResponse(params("screen_name", "frank"), "userprofile").contains("lighthouse keepers wanted"));
        FireEagleConsumer erin = loggedIn("erin", "river55");
        // A user other than the author cannot delete the tweet; the server answers with an error
        // body.
        assertTrue(erin.xmlResponse(params("id", id), "deletetweet").contains("<error>"));
        c.xmlResponse(params("id", id), "deletetweet");
        assertFalse(c.xmlResponse(params("q", "lighthouse"), "findtweet").contains("<entry>"));
        erin.xmlResponse(params("screen_name", "mallory"), "reportspam");
        StandIn.User reporter = Phone.server.users.get("erin");
        // Reporting a user as spam puts that user on the reporter's blocking list on the server.
        assertTrue(reporter.blocking.contains("mallory"));
    }
}
