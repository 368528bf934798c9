/*
 * Starts the midlet and checks that a newer-version alert appeared and that the login screen is
 * what the start leads to.
 */
package net.weltalin.pinpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startReachesLoginAfterVersionCheck() throws Exception {
        TwitSnapsMidlet m = Phone.start();
        assertTrue(Phone.versionAlert, Phone.versionAlert.contains("TwitSnaps 1.1 is available"));
        assertEquals(m.get_login1(), Phone.afterStart);
    }
}
