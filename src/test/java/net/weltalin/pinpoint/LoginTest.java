/*
 * Checks login through the phone UI. Phone starts TwitSnaps once in MicroEmulator. The tests fill
 * the login form and press Login, then read either the home menu or the login alert, and check
 * what the in-memory record store keeps.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LoginTest {

    /**
     * Polls up to 100 times at 100 ms, about 10 s, for the expected alert text. The screen must
     * still be the login form. The text is returned even if it never matched, so the caller's
     * assertion shows it.
     */
    private static String loginMessage(String user, String password, String expected) throws Exception {
        TwitSnapsMidlet m = Phone.start();
        m.getDisplay().setCurrent(m.get_login1());
        Phone.await(d -> d == m.get_login1());
        Phone.fill(user, password);
        Phone.press("Login");
        for (int i = 0; i < 100 && !TwitSnapsMidlet.getLoginAlert(m).getString().contains(expected); i++) {
            Thread.sleep(100);
        }
        assertEquals(m.get_login1(), Phone.current());
        return TwitSnapsMidlet.getLoginAlert(m).getString();
    }

    @Test
    public void loginShowsHomeMenuAndSavesTheLogin() throws Exception {
        List home = Phone.login("alice", "wonderland");
        assertEquals("Alice Liddell", home.getTitle());
        assertEquals("Home", home.getString(0));
        // Opening with false fails if the store does not exist. Record 1 holds the user name and
        // record 2 the password.
        RecordStore saved = RecordStore.openRecordStore("viewrecord", false);
        assertEquals("alice", new String(saved.getRecord(1)));
        assertEquals("wonderland", new String(saved.getRecord(2)));
        saved.closeRecordStore();
    }

    @Test
    public void refusedLogins() throws Exception {
        String blocked = loginMessage("mallory", "evil666", "blocked");
        assertTrue(blocked, blocked.contains("You are blocked by the administrator"));
        String wrong = loginMessage("alice", "nope", "failed");
        assertEquals("Login failed: Invalid user name or password", wrong);
        String empty = loginMessage("alice", "", "enter");
        assertEquals("Please enter your user name and password.", empty);
    }

    @Test
    public void clearHistoryForgetsTheSavedLogin() throws Exception {
        Phone.login("erin", "river55");
        Phone.choose("Clear history");
        Phone.awaitAlert("cleared");
        // Waits up to 50 × 100 ms for listRecordStores to return null, which it does once no
        // record store is left.
        for (int i = 0; i < 50 && RecordStore.listRecordStores() != null; i++) {
            Thread.sleep(100);
        }
        assertEquals(null, RecordStore.listRecordStores());
        Phone.press("Done");
        Phone.awaitTitle("Erin River");
    }
}
