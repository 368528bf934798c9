package net.weltalin.pinpoint;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;

import standin.StandIn;

/**
 * The test harness: the stand-in server on a free loopback port, the JVM pointed at it, and
 * TwitSnaps started once in MicroEmulator's phone window (under Xvfb when there is no display).
 * Presses go through MicroEmulator as the phone's keys would.
 */
final class Phone {
    static StandIn server;
    static TwitSnapsMidlet midlet;
    static File home;
    static String versionAlert;
    static Displayable afterStart;

    static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        home = Files.createTempDirectory("twitsnaps").toFile();
        File data = new File(home, "standin.txt");
        // a newer latest version, so that the start's version check has something to tell
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/standin.txt")), "UTF-8")
                .replace("version 1.0", "version 1.1").getBytes("UTF-8"));
        server = new StandIn(data.getPath());
        String port = String.valueOf(server.start(0));
        System.setProperty("user.home", home.getPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", StandIn.KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", StandIn.KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    static synchronized TwitSnapsMidlet start() throws Exception {
        if (midlet != null) {
            return midlet;
        }
        startServer();
        new File(home, ".microemulator/filesystem/c").mkdirs();
        new File(home, ".microemulator/filesystem/e").mkdirs();
        org.microemu.app.Main.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--impl",
            "org.microemu.cldc.file.FileSystem", "net.weltalin.pinpoint.TwitSnapsMidlet"});
        for (int i = 0; i < 300 && !(MIDletBridge.getCurrentMIDlet() instanceof TwitSnapsMidlet); i++) {
            Thread.sleep(100);
        }
        midlet = (TwitSnapsMidlet) MIDletBridge.getCurrentMIDlet();
        Displayable d = await(s -> s instanceof Alert || s == midlet.get_login1());
        if (d instanceof Alert) {
            versionAlert = ((Alert) d).getString();
            press("Done");
        }
        afterStart = await(s -> s == midlet.get_login1());
        return midlet;
    }

    static Displayable current() {
        return midlet.getDisplay().getCurrent();
    }

    /** Waits up to 20 s for the current screen to match; returns it. */
    static Displayable await(Predicate<Displayable> test) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            if (d != null && test.test(d)) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("screen not reached; current: " + describe(current()));
    }

    static Displayable awaitTitle(String title) throws InterruptedException {
        return await(d -> title.equals(d.getTitle()));
    }

    /** Waits for get_alert3 (or another alert) holding the text; returns the alert. */
    static Alert awaitAlert(String text) throws InterruptedException {
        return (Alert) await(d -> d instanceof Alert && ((Alert) d).getString() != null
                && ((Alert) d).getString().contains(text));
    }

    /** Waits for an alert, dismisses it and returns its text. */
    static String dismissAlert() throws Exception {
        String text = awaitAlert("").getString();
        press("Done");
        return text;
    }

    static String describe(Displayable d) {
        return d == null ? "none" : d.getClass().getSimpleName() + " '" + d.getTitle() + "'"
                + (d instanceof Alert ? ": " + ((Alert) d).getString() : "");
    }

    /** The soft keys of the current screen. */
    static Vector<?> commands() throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Vector<?>) commands.invoke(current());
    }

    /** Presses the soft key of that label on the current screen. */
    static void press(String label) throws Exception {
        Displayable d = current();
        Command found = d instanceof Alert && label.equals("Done") ? Alert.DISMISS_COMMAND : null;
        for (int i = 0; i < 50 && found == null; i++, Thread.sleep(100), d = current()) {
            for (Object c : commands()) {
                if (((Command) c).getLabel().equals(label)) {
                    found = (Command) c;
                }
            }
        }
        assertTrue("no " + label + " on " + describe(d), found != null);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(found, d);
        settle();
    }

    /** Waits until no thread runs TwitSnaps code and the screen it set has been shown. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            boolean busy = false;
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement e : t.getValue()) {
                    busy |= t.getKey() != Thread.currentThread() && e.getClassName().startsWith("net.weltalin.pinpoint.");
                }
            }
            Thread.sleep(busy ? 100 : 300);
            if (!busy) {
                return;
            }
        }
    }

    /** Selects the entry of the current list that starts with the text, as the select key does. */
    static void choose(String text) throws Exception {
        List l = (List) await(d -> d instanceof List);
        for (int i = 0; i < l.size(); i++) {
            if (l.getString(i).startsWith(text)) {
                l.setSelectedIndex(i, true);
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(List.SELECT_COMMAND, l);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + describe(l) + ": " + rows(l));
    }

    static void select(String text) throws Exception {
        List l = (List) await(d -> d instanceof List);
        int i = rows(l).indexOf(text);
        assertTrue("no " + text + " in " + rows(l), i >= 0);
        l.setSelectedIndex(i, true);
    }

    static java.util.List<String> rows(List l) {
        java.util.List<String> rows = new java.util.ArrayList<String>();
        for (int i = 0; i < l.size(); i++) {
            rows.add(l.getString(i));
        }
        return rows;
    }

    /** Fills the current form's text fields in order. */
    static void fill(String... values) {
        Form f = (Form) current();
        for (int i = 0, v = 0; i < f.size() && v < values.length; i++) {
            if (f.get(i) instanceof TextField) {
                ((TextField) f.get(i)).setString(values[v++]);
            }
        }
    }

    /** Logs in from the login form and waits for the home menu, titled with the user's name. */
    static List login(String user, String password) throws Exception {
        start();
        midlet.getDisplay().setCurrent(midlet.get_login1());
        await(d -> d == midlet.get_login1());
        fill(user, password);
        press("Login");
        String name = server.users.get(user).name;
        return (List) awaitTitle(name);
    }

    /** From the home menu: opens an entry and waits for the screen it leads to. */
    static List open(String entry, String title) throws Exception {
        choose(entry);
        return (List) awaitTitle(title);
    }

    static void tweet(String text) throws Exception {
        choose("New tweet");
        ((javax.microedition.lcdui.TextBox) awaitTitle("New tweet")).setString(text);
        press("Send");
        awaitAlert("Your tweet sent successfully");
        press("Done");
    }
}
