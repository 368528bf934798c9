/*
 * Runs a mobile client for a microblogging service, reached through the OAuth consumer, and for a
 * picture-sharing web service, reached with plain HTTP through fetch, along with camera capture,
 * watermarking, file browsing and uploads. Screens are built lazily by the get_ methods and cached
 * in fields, and commandAction dispatches each command by the screen it came from. Network work
 * goes to numbered TwitSnapsMidlet$N threads, which call back into the static accessors. The UI
 * and those threads share the fields: id, screenNames and profileImageUrls stay parallel to the
 * rows of the shown list, the snap vectors are read at imageIndex, and state tells afterAlert
 * where a dismissed alert leads. Login must come first, because the user name stored by
 * commandAction is read by connect, checkxAuthLogin, showHome and upload.
 */
package net.weltalin.pinpoint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import net.oauth.j2me.OAuthServiceProviderException;
import net.weltalin.fireeagle.j2me.FireEagleConsumer;

/**
 * The TwitSnaps MIDlet: a Twitter client (timelines, tweets, messages, retweets, favorites,
 * follow/block) and a client of the snaps picture service (browse, comment, photo and video
 * upload). Network work runs on the TwitSnapsMidlet$N threads, which call back through the static
 * accessors below.
 */
public class TwitSnapsMidlet extends MIDlet implements CommandListener {

    /**
     * Passed together with CONSUMER_SECRET to the consumer created in startApp.
     */
    private static final String CONSUMER_KEY = "tS9kq2VfXw4LmN8pR3yZ";
    private static final String CONSUMER_SECRET = "h7Gd2KsQ9vLx4PzW1mTn8RcY5bJf3UeA6oHi0qEl";
    /**
     * Compared as text with the trimmed reply of version.php in getCurrentVersion; any difference,
     * older or newer, triggers the update notice.
     */
    private static final String VERSION = "1.0";
    /**
     * Every snaps endpoint is this prefix plus a page name, so changing the prefix moves all of
     * them together.
     */
    private static final String BOARD_URL = "http://www.pictureboard.example/mobile/";
    /**
     * homeAction dispatches on an entry's index, so inserting or reordering entries here means
     * renumbering homeAction. Entries 0 to 8 are network lists, 9 and 10 editors, 11 to 13 snaps,
     * 14 and 15 camera, 16 files and 17 history.
     */
    private static final String[] HOME_ENTRIES = {"Home", "Mentions", "My tweets", "Favorites",
            "Retweets by me", "Retweets to me", "My tweets retweeted", "Inbox", "Sent messages",
            "New tweet", "New message", "Snaps", "Search snaps", "My snaps", "Take photo",
            "Record video", "Browse files", "Clear history"};

    // read and written by the worker threads
    public Vector id = new Vector();
    /**
     * Set from the login form before sign-in starts; it also names the uploader in upload and the
     * profile fetched by showHome.
     */
    public String username;
    /**
     * The list that parseResponse showed last; afterAlert's state 5 and the options list's Back
     * both return to it.
     */
    public List currentlist;
    public String profile_image_url;
    /**
     * The picture currently in use: a camera snapshot, an opened file, a full snap or the
     * watermarked result.
     */
    public Image image;
    /**
     * Content type of the recorded or opened video, set when recording stops or a file is opened.
     */
    public String mediaType;
    public byte[] videoData;
    /**
     * Opened and closed within checkxAuthLogin; record 1 holds the user name and record 2 the
     * password.
     */
    public RecordStore recordStore;

    private Display display;
    private FireEagleConsumer consumer;
    private Splash splash;
    /**
     * Taken from the login form exactly as typed, unlike the user name, which is trimmed.
     */
    private String password;
    /**
     * A code chosen by the caller of showAlert, which afterAlert reads to decide where to go once
     * the alert is dismissed.
     */
    private int state;
    /**
     * Reply of loginstate.php as an integer, or 0 when the request or the parsing fails.
     */
    private int loginState;
    /**
     * Id of the status to retweet, favorite or unfavorite, taken from the id vector at the
     * selected row.
     */
    private String selectedId;
    /**
     * Text of the tweet to post, filled from the tweet box or by uploadPhoto before the posting
     * worker runs.
     */
    private String statusText;
    /**
     * Screen name that the follow, unfollow, block and unblock requests act on.
     */
    private String optionUser;
    /**
     * Request type behind the rows now shown. Only a fresh load sets it, so after More it still
     * names the type of the first page.
     */
    private String kind;
    /**
     * One counter shared by all list types: a fresh load resets it to 1 and each More adds 1.
     */
    private int page = 1;
    /**
     * screenNames and profileImageUrls run parallel to id, so entry i of each belongs to row i of
     * the shown list.
     */
    private Vector screenNames = new Vector();
    private Vector profileImageUrls = new Vector();

    // snaps
    private String blogText = "";
    /**
     * These four fields remember the last snaps query so that reloadData can repeat it unchanged.
     */
    private boolean blogSearch;
    private String blogUser;
    private boolean blogIsUser;
    /**
     * Parallel vectors from GetBlog; element imageIndex of each describes the snap on screen.
     */
    private Vector blogTitles, blogDates, blogData, fullImageUrls, thumbnailUrls, blogViews, commentUrls;
    /**
     * Zero-based; Previous and Next keep it within 0 to blogTitles.size() - 1.
     */
    private int imageIndex;
    /**
     * True while viewblog holds a status and false while it holds a snap; commandAction uses it to
     * tell apart the two uses of the same form.
     */
    private boolean statusView;
    /**
     * Bytes of the last full-size snap, kept so that save_dwnimg can write them unchanged.
     */
    private byte[] downloaded;
    /**
     * Encoded bytes of the picture to upload; they are replaced by PNG bytes once a watermark is
     * saved.
     */
    private byte[] imageBytes;

    // camera, video and files
    private Player player;
    private VideoControl videoControl;
    /**
     * Set only for video locators; it is null in photo mode, which makes the Record command do
     * nothing.
     */
    private RecordControl recordControl;
    private CameraCanvas cameraCanvas;
    /**
     * Receives the recorded stream or an opened file's bytes; each new recording or opened file
     * replaces it with a fresh buffer.
     */
    private ByteArrayOutputStream videoBuffer = new ByteArrayOutputStream();
    /**
     * capturing is true between Record and Stop; captured is true once a recording or a file is
     * ready for Play.
     */
    private boolean capturing;
    private boolean captured;
    /**
     * Null at the level of the file system roots; otherwise a path ending in '/', to which entry
     * names are appended.
     */
    private String currentDir;

    // screens
    private Form login1, viewblog, waitScreen1, messageForm, watermarkForm, commentForm;
    private List home, list1, list2, list4, optionsList, browseList;
    private Alert alert3, memoryAlert;
    private TextField loginAlert;
    private TextField userField, passField, toField, textField, watermarkText, commentField;
    private ChoiceGroup styleChoice, sizeChoice, colourChoice, ratingChoice;
    private TextBox tweetBox, searchBox, captionBox;

    /**
     * A lower priority number asks the device to place a command more prominently among commands
     * of its type.
     */
    private final Command exitCommand = new Command("Exit", Command.EXIT, 9);
    private final Command loginCommand = new Command("Login", Command.OK, 1);
    private final Command sendCommand = new Command("Send", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 8);
    private final Command moreCommand = new Command("More", Command.SCREEN, 2);
    private final Command refreshCommand = new Command("Refresh", Command.SCREEN, 3);
    private final Command viewCommand = new Command("View", Command.ITEM, 1);
    private final Command retweetCommand = new Command("Retweet", Command.ITEM, 4);
    private final Command favoriteCommand = new Command("Favorite", Command.ITEM, 5);
    private final Command unfavoriteCommand = new Command("Unfavorite", Command.ITEM, 6);
    private final Command userCommand = new Command("User", Command.ITEM, 7);
    private final Command previousCommand = new Command("Previous", Command.SCREEN, 2);
    private final Command nextCommand = new Command("Next", Command.SCREEN, 1);
    private final Command saveCommand = new Command("Save", Command.OK, 1);
    private final Command searchCommand = new Command("Search", Command.OK, 1);
    private final Command uploadCommand = new Command("Upload", Command.OK, 1);
    private final Command applyCommand = new Command("Apply", Command.OK, 1);
    private final Command captureCommand = new Command("Capture", Command.OK, 1);
    private final Command recordCommand = new Command("Record", Command.OK, 1);
    private final Command stopCommand = new Command("Stop", Command.OK, 2);
    private final Command playCommand = new Command("Play", Command.OK, 3);
    private final Command openCommand = new Command("Open", Command.OK, 1);

    protected void startApp() {
        // The null check makes this setup run once, so a resume after pauseApp keeps the existing
        // screens and consumer.
        if (display == null) {
            display = Display.getDisplay(this);
            consumer = new FireEagleConsumer(CONSUMER_KEY, CONSUMER_SECRET, this);
            splash = new Splash(this);
            display.setCurrent(splash);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Closes any camera or playback player on exit.
        releaseCapture();
    }

    public Display getDisplay() {
        return display;
    }

    // ---------------------------------------------------------------- start and login

    /**
     * Called by the splash when it is done: asks the snaps service for the latest version, tells
     * the user when it differs from this one, and shows the login form.
     */
    public void getCurrentVersion() {
        // Any failure leaves latest null, so an unreachable service skips the check instead of
        // blocking login.
        String latest = null;
        try {
            latest = new String(fetch(BOARD_URL + "version.php", null)).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comparison is on text after trimming, so a reply of "1.0" followed by a newline
        // counts as current, while "1.1" or "0.9" shows the notice; the alert then leads on to the
        // login form.
        if (latest != null && !latest.equals(VERSION)) {
            tell("Update", "TwitSnaps " + latest + " is available. You have version " + VERSION + ".", get_login1());
        } else {
            display.setCurrent(get_login1());
        }
    }

    public Form get_login1() {
        // Built once; later calls return the same form, so typed text and the status line survive
        // each return to it.
        if (login1 == null) {
            userField = new TextField("User name", "", 30, TextField.ANY);
            passField = new TextField("Password", "", 30, TextField.PASSWORD);
            loginAlert = new TextField("", "", 120, TextField.ANY | TextField.UNEDITABLE);
            try {
                // Opening with create set to false throws when no login was saved, and the catch
                // below leaves the fields empty.
                RecordStore saved = RecordStore.openRecordStore("viewrecord", false);
                // Record ids start at 1 in a record store, matching the order in which
                // checkxAuthLogin adds the user name and then the password.
                userField.setString(new String(saved.getRecord(1)));
                passField.setString(new String(saved.getRecord(2)));
                saved.closeRecordStore();
            } catch (Exception e) {
                // no saved login
            }
            login1 = new Form("TwitSnaps login", new javax.microedition.lcdui.Item[] {userField, passField, loginAlert});
            login1.addCommand(loginCommand);
            login1.addCommand(exitCommand);
            login1.setCommandListener(this);
        }
        return login1;
    }

    /** Asks the snaps service whether the user is blocked, then goes on with $28. */
    static void connect(TwitSnapsMidlet m) {
        // A reply that is not an integer, or any network failure, leaves loginState at 0; the $28
        // worker starts either way and reads the value through getLoginState.
        try {
            String reply = new String(fetch(BOARD_URL + "loginstate.php", ("user=" + m.username).getBytes())).trim();
            m.loginState = Integer.parseInt(reply);
        } catch (Exception e) {
            e.printStackTrace();
            m.loginState = 0;
        }
        new TwitSnapsMidlet$28(m).start();
    }

    static int getLoginState(TwitSnapsMidlet m) {
        return m.loginState;
    }

    static TextField getLoginAlert(TwitSnapsMidlet m) {
        // Builds the login form first so that loginAlert is never null for a worker calling this
        // before the form was shown.
        m.get_login1();
        return m.loginAlert;
    }

    /**
     * Exchanges user name and password for an access token; on success the login is saved and
     * the home menu shown, on failure the login form tells why.
     */
    public void checkxAuthLogin() {
        try {
            // If the token exchange throws, nothing is saved and the login form shows the reason.
            consumer.fetchNewAccessTokenxAuth(username, password);
            recordStore = RecordStore.openRecordStore("viewrecord", true);
            // A fresh store gets records 1 and 2 through addRecord; a store that already holds
            // them has both overwritten, so a changed password replaces the old one.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(username.getBytes(), 0, username.getBytes().length);
                recordStore.addRecord(password.getBytes(), 0, password.getBytes().length);
            } else {
                recordStore.setRecord(1, username.getBytes(), 0, username.getBytes().length);
                recordStore.setRecord(2, password.getBytes(), 0, password.getBytes().length);
            }
            recordStore.closeRecordStore();
            // The next worker starts only after the login is stored.
            new TwitSnapsMidlet$9(this).start();
        } catch (OAuthServiceProviderException e) {
            display.setCurrent(get_login1());
            // The consumer reduces the service's error reply to its message before it is shown.
            loginAlert.setString("Login failed: " + consumer.naiveParseErrorResponse(e.getMessage()));
        } catch (Exception e) {
            display.setCurrent(get_login1());
            loginAlert.setString("Login failed: " + e.getMessage());
        }
    }

    /** Shows the home menu, titled with the user's name from the profile. */
    static void showHome(TwitSnapsMidlet m) {
        // Blocks the calling thread until the profile reply arrives; showprofile matches no list
        // branch in requestData, so no list is shown here.
        String profile = requestData(m, "showprofile", false);
        m.get_home().setTitle(m.consumer.naiveParseQueryResponse(profile));
        m.display.setCurrent(m.home);
    }

    private List get_home() {
        if (home == null) {
            home = new List("TwitSnaps", List.IMPLICIT, HOME_ENTRIES, null);
            home.addCommand(exitCommand);
            home.setCommandListener(this);
        }
        return home;
    }

    static void clearHistory(TwitSnapsMidlet m) {
        // The alert is shown at once with state 0, leading home when dismissed, without waiting
        // for the worker.
        new TwitSnapsMidlet$67(m).start();
        m.showAlert("Your saved login has been cleared.", 0);
    }

    // ---------------------------------------------------------------- Twitter requests

    /**
     * Sends the request of the given type with its parameters and returns the reply; an exception
     * gives "<error>message</error>". Timelines and the inbox are shown in their list; more asks
     * for the next page and appends it.
     */
    static String requestData(TwitSnapsMidlet m, String type, boolean more) {
        // Parameters depend on the type, and each branch reads the field its screen filled in
        // before the worker started.
        Hashtable params = new Hashtable();
        if (type.equals("createtweet")) {
            params.put("status", m.statusText);
        } else if (type.equals("newdm")) {
            params.put("screen_name", m.toField.getString());
            params.put("text", m.textField.getString());
        } else if (type.equals("createretweet") || type.endsWith("favorite")) {
            // Any type ending in "favorite" carries the selected status id.
            params.put("id", m.selectedId);
        } else if (type.equals("showprofile")) {
            params.put("screen_name", m.username);
        } else if (type.endsWith("follow") || type.endsWith("block")) {
            // Types ending in "follow" or "block" also cover their un- forms, since the suffix
            // still matches.
            params.put("screen_name", m.optionUser);
        } else {
            // Every other type is a paged list. For example, page 2 plus More gives page 3, while
            // a fresh load resets the page to 1.
            m.page = more ? m.page + 1 : 1;
            params.put("page", String.valueOf(m.page));
        }
        String reply;
        try {
            reply = m.consumer.xmlResponse(params, type);
        } catch (Exception e) {
            // A failure becomes an error element that holds none of the element tags, so a fresh
            // load then shows an empty list.
            reply = "<error>" + e.getMessage() + "</error>";
        }
        // A null kind tells parseResponse to append rather than clear, which is how More adds a
        // page below the rows already shown.
        String kind = more ? null : type;
        if (type.equals("dminbox")) {
            parseResponse(m, reply, "<direct_message>", "</direct_message>", "sendscn&text", kind, 1);
        } else if (" tweets favorites retweetedbyyou retweetedbyothers retweeted ".indexOf(" " + type + " ") >= 0) {
            // Padding the type with spaces makes this a whole-word match: " retweeted " does not
            // match inside "retweetedbyyou", yet all three retweet types still land on list 1.
            parseResponse(m, reply, "<status>", "</status>", "scn&text", kind, 1);
        } else if (type.equals("replies")) {
            parseResponse(m, reply, "<status>", "</status>", "scn&text", kind, 2);
        } else if (type.equals("mytweets")) {
            parseResponse(m, reply, "<status>", "</status>", "scn&text", kind, 4);
        }
        // Other types, such as posts and user options, show no list here; the caller decides what
        // to do with the reply.
        return reply;
    }

    /**
     * Puts one row per element of xml into list 1, 2 or 4 and shows it. fields are '&'-joined
     * codes of the tags shown: scn, sendscn, recscn, text. A null kind appends (More).
     */
    static void parseResponse(TwitSnapsMidlet m, String xml, String open, String close, String fields,
            String kind, int list) {
        // Any list number other than 2 or 4 falls back to list 1.
        List l = list == 2 ? m.get_List2() : list == 4 ? m.get_List4() : m.get_List();
        // A fresh load clears the rows and the three parallel vectors together, so index i stays
        // aligned across them.
        if (kind != null) {
            m.kind = kind;
            l.deleteAll();
            m.id.removeAllElements();
            m.screenNames.removeAllElements();
            m.profileImageUrls.removeAllElements();
            // Only status lists get View and the favorite commands; message lists have them
            // removed.
            boolean status = open.equals("<status>");
            m.setCommand(l, m.viewCommand, status);
            m.setCommand(l, m.favoriteCommand, status);
            m.setCommand(l, m.unfavoriteCommand, status);
            // Retweet is offered on list 1 only, User on every status list except list 4, and More
            // on every kind except favorites.
            m.setCommand(l, m.retweetCommand, status && list == 1);
            m.setCommand(l, m.userCommand, status && list != 4);
            m.setCommand(l, m.moreCommand, !kind.equals("favorites"));
        }
        int start;
        // Each pass cuts one element off the front of xml; the loop stops when no opening tag
        // remains or its closing tag is missing.
        while ((start = xml.indexOf(open)) >= 0 && xml.indexOf(close, start) >= 0) {
            int end = xml.indexOf(close, start);
            String element = xml.substring(start + open.length(), end);
            xml = xml.substring(end + close.length());
            StringBuffer row = new StringBuffer();
            String author = null;
            // The trailing '&' lets the loop treat the last code like the others, so "scn&text"
            // yields "scn" and then "text".
            String rest = fields + "&";
            for (int amp = rest.indexOf('&'); amp >= 0; rest = rest.substring(amp + 1), amp = rest.indexOf('&')) {
                String code = rest.substring(0, amp);
                // Unknown codes, including scn, read screen_name; tagValue finds the first
                // occurrence inside the element.
                String value = tagValue(element, code.equals("text") ? "text"
                        : code.equals("sendscn") ? "sender_screen_name"
                        : code.equals("recscn") ? "recipient_screen_name" : "screen_name");
                // The first field's value becomes the row's author, for example the sender for
                // "sendscn&text".
                if (author == null) {
                    author = value;
                }
                // Values are joined with ": ", so a status row reads like "alice: hello".
                row.append(row.length() == 0 ? "" : ": ").append(value);
            }
            // The id, author and picture address are appended in step with the row, which keeps
            // the parallel vectors aligned.
            m.id.addElement(tagValue(element, "id"));
            m.screenNames.addElement(author);
            m.profileImageUrls.addElement(tagValue(element, "profile_image_url"));
            l.append(row.toString(), null);
        }
        m.currentlist = l;
        m.display.setCurrent(l);
    }

    private static String tagValue(String xml, String tag) {
        // A missing opening tag gives -1, and indexOf from -1 searches from the start; if either
        // tag is missing, an empty string is returned.
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">", start);
        // For "<id>42</id>" and the tag id, start is 0, end is 6, and the value begins at 0 + 2 +
        // 2 = 4, giving "42".
        return start < 0 || end < 0 ? "" : xml.substring(start + tag.length() + 2, end);
    }

    private void setCommand(Displayable d, Command c, boolean present) {
        // In MIDP, adding a command that is already present and removing one that is absent both
        // have no effect, so this can run on every fresh load.
        if (present) {
            d.addCommand(c);
        } else {
            d.removeCommand(c);
        }
    }

    /** Refreshes the current list: page 1 of its kind. */
    public void refreshView() {
        // The sent-messages list calls its loader's run directly on this thread; other kinds
        // reload page 1 through requestData.
        if (kind.equals("dsent")) {
            new TwitSnapsMidlet$48(this).run();
        } else {
            requestData(this, kind, false);
        }
    }

    /** Follow, unfollow, block or unblock the user; returns the reply. */
    public String createUserOptions(String type, String screenName) {
        // The name must be stored before the request because requestData reads it from optionUser.
        optionUser = screenName;
        return requestData(this, type, false);
    }

    public List get_List() {
        if (list1 == null) {
            list1 = newList("Tweets");
        }
        return list1;
    }

    public List get_List2() {
        if (list2 == null) {
            list2 = newList("Mentions");
        }
        return list2;
    }

    public List get_List4() {
        if (list4 == null) {
            list4 = newList("My tweets");
        }
        return list4;
    }

    private List newList(String title) {
        // Every list starts with Refresh and Back; parseResponse adds the other commands according
        // to the content.
        List l = new List(title, List.IMPLICIT);
        l.addCommand(refreshCommand);
        l.addCommand(backCommand);
        l.setCommandListener(this);
        return l;
    }

    public Alert get_alert3() {
        if (alert3 == null) {
            alert3 = new Alert("TwitSnaps", "", null, AlertType.INFO);
            // FOREVER keeps the alert up until a command dismisses it, and with a listener set
            // that command goes to commandAction and then to afterAlert.
            alert3.setTimeout(Alert.FOREVER);
            alert3.setCommandListener(this);
        }
        return alert3;
    }

    static Alert getAlert(TwitSnapsMidlet m) {
        return m.get_alert3();
    }

    static void setState(TwitSnapsMidlet m, int s) {
        m.state = s;
    }

    static void setSelectedId(TwitSnapsMidlet m, String s) {
        m.selectedId = s;
    }

    static Vector getScreenNames(TwitSnapsMidlet m) {
        return m.screenNames;
    }

    private void showAlert(String text, int s) {
        // The state code is stored together with the text, so afterAlert knows the destination
        // once this alert is dismissed.
        display.setCurrent(get_alert3());
        state = s;
        alert3.setString(text);
    }

    /** Where get_alert3 leads when dismissed. */
    private void afterAlert() {
        // Codes: 5 returns to the last shown list, 8 and 11 to list 1, 10 to list 2, 16 to list 4,
        // and any other value goes home. listAction passes 10, 16 or 11 depending on the list.
        if (state == 5) {
            display.setCurrent(currentlist);
        } else if (state == 8 || state == 11) {
            display.setCurrent(get_List());
        } else if (state == 10) {
            display.setCurrent(get_List2());
        } else if (state == 16) {
            display.setCurrent(get_List4());
        } else {
            display.setCurrent(get_home());
        }
    }

    private void tell(String title, String text, Displayable next) {
        // Builds a separate alert each time and shows next after it is dismissed, so alert3 and
        // its state code stay untouched.
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, next);
    }

    public Form get_waitScreen1() {
        if (waitScreen1 == null) {
            waitScreen1 = new Form("Please wait");
            waitScreen1.append("Please wait...");
        }
        return waitScreen1;
    }

    private void startWaiting(Thread t) {
        // The wait screen is shown before the thread starts, so the worker can replace it with its
        // result.
        display.setCurrent(get_waitScreen1());
        t.start();
    }

    // ---------------------------------------------------------------- status view

    public Form get_viewblog() {
        // Rebuilt whenever setForm clears the field, so each status or snap starts from an empty
        // form.
        if (viewblog == null) {
            viewblog = new Form("");
            viewblog.addCommand(backCommand);
            viewblog.setCommandListener(this);
        }
        return viewblog;
    }

    static Form getImageForm(TwitSnapsMidlet m) {
        return m.viewblog;
    }

    static void setForm(TwitSnapsMidlet m, Form f) {
        m.viewblog = f;
    }

    private void viewStatus(List l, int i) {
        // Index i selects the entry in id, screenNames and profileImageUrls that belongs to the
        // chosen row.
        selectedId = id.elementAt(i).toString();
        // Clearing the form first drops any items and commands left over from an earlier status or
        // snap.
        setForm(this, null);
        Form f = get_viewblog();
        f.setTitle(screenNames.elementAt(i).toString());
        f.append(l.getString(i));
        // Retweet is offered only for rows from list 1, matching the list commands.
        setCommand(f, retweetCommand, l == list1);
        f.addCommand(favoriteCommand);
        f.addCommand(unfavoriteCommand);
        f.addCommand(backCommand);
        statusView = true;
        // Stored in a public field that the worker threads can read.
        profile_image_url = profileImageUrls.elementAt(i).toString();
        // The worker, chosen by the source list, starts after the form is already visible.
        display.setCurrent(f);
        (l == list1 ? new TwitSnapsMidlet$10(this) : l == list2 ? new TwitSnapsMidlet$33(this)
                : new TwitSnapsMidlet$41(this)).start();
    }

    /** The callers catch IOException; load_image already reports a failed download and gives null. */
    static void loadProfileImage(TwitSnapsMidlet m, String url) throws IOException {
        // load_image returns null on failure, and the overload below ignores null, so nothing is
        // appended in that case.
        loadProfileImage(m, m.load_image(url));
    }

    static void loadProfileImage(TwitSnapsMidlet m, Image img) {
        if (img != null) {
            // The picture is added below the status text already in the form.
            m.get_viewblog().append(new ImageItem("", img, ImageItem.LAYOUT_CENTER, ""));
        }
    }

    private void showUserOptions(String name) {
        // A new options list is built each time, titled with the user; commandAction maps its rows
        // 0 to 3 to follow, unfollow, block and unblock.
        optionUser = name;
        optionsList = new List(name, List.IMPLICIT, new String[] {"Follow", "Unfollow", "Block", "Unblock"}, null);
        optionsList.addCommand(backCommand);
        optionsList.setCommandListener(this);
        display.setCurrent(optionsList);
    }

    // ---------------------------------------------------------------- snaps

    private void runBlog(String text, boolean search, String user, boolean isUser) {
        // The query is remembered before loading so that Refresh can repeat it through reloadData.
        blogText = text;
        blogSearch = search;
        blogUser = user;
        blogIsUser = isUser;
        display.setCurrent(get_waitScreen1());
        new GetBlog(this, text, search, user, isUser).start();
    }

    static void reloadData(TwitSnapsMidlet m) {
        m.runBlog(m.blogText, m.blogSearch, m.blogUser, m.blogIsUser);
    }

    /** Called by GetBlog with the items found: shows the first. */
    public void display_blog(Vector title, Vector date, Vector data, Vector urls, Vector miniurls, Vector views,
            Vector commenturl) {
        // An empty result shows "No snaps found." with state 0, so dismissing it goes home.
        if (title.size() == 0) {
            result(2);
            return;
        }
        // All seven vectors are read at the same imageIndex, so they must have equal lengths.
        blogTitles = title;
        blogDates = date;
        blogData = data;
        fullImageUrls = urls;
        thumbnailUrls = miniurls;
        blogViews = views;
        commentUrls = commenturl;
        // Starts at the first snap; $60 starts after the form is visible.
        imageIndex = 0;
        showBlogItem();
        new TwitSnapsMidlet$60(this).start();
    }

    /** Items 0-3 describe the snap; 4 and 5 hold its place until the thumbnail replaces them. */
    private void showBlogItem() {
        // Form items: 0 user, 1 date, 2 text, 3 views, 4 the loading note and 5 the gauge.
        setForm(this, null);
        statusView = false;
        Form f = get_viewblog();
        // For index 0 of 7 snaps, the title reads "Snap 1 of 7".
        f.setTitle("Snap " + (imageIndex + 1) + " of " + blogTitles.size());
        f.append(new StringItem("User: ", blogTitles.elementAt(imageIndex).toString()));
        f.append(new StringItem("Date: ", blogDates.elementAt(imageIndex).toString()));
        f.append(new StringItem("", blogData.elementAt(imageIndex).toString()));
        f.append(new StringItem("Views: ", blogViews.elementAt(imageIndex).toString()));
        f.append("Loading image...");
        // An indefinite, continuously running gauge animates with no known end.
        f.append(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        f.addCommand(previousCommand);
        f.addCommand(nextCommand);
        f.addCommand(viewCommand);
        f.addCommand(refreshCommand);
        f.addCommand(backCommand);
        display.setCurrent(f);
    }

    static int getImageIndex(TwitSnapsMidlet m) {
        return m.imageIndex;
    }

    static Vector getThumbnailUrls(TwitSnapsMidlet m) {
        return m.thumbnailUrls;
    }

    static Vector getFullImageUrls(TwitSnapsMidlet m) {
        return m.fullImageUrls;
    }

    static Command getPreviousCommand(TwitSnapsMidlet m) {
        return m.previousCommand;
    }

    static Command getNextCommand(TwitSnapsMidlet m) {
        return m.nextCommand;
    }

    static Command getSaveCommand(TwitSnapsMidlet m) {
        return m.saveCommand;
    }

    static Command getBackCommand(TwitSnapsMidlet m) {
        return m.backCommand;
    }

    /** Downloads a picture; null when it can't be had. */
    public Image load_image(String url) {
        try {
            // Any failure, whether on the network or in decoding, is printed and turned into null.
            byte[] bytes = fetch(url, null);
            return Image.createImage(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Run by $73: the full picture of the current snap on the splash canvas, scene 3. */
    static void showFullImage(TwitSnapsMidlet m) {
        try {
            // The bytes are kept in downloaded as well as decoded, so Save can write the original
            // file.
            m.downloaded = fetch(m.fullImageUrls.elementAt(m.imageIndex).toString(), null);
            m.image = Image.createImage(m.downloaded, 0, m.downloaded.length);
            m.showSplash(3);
        } catch (IOException e) {
            // Failures get different alerts: an IOException reports a network error, while
            // anything else, such as bytes that are not a picture, says the snaps could not be
            // read.
            m.IOExcep();
        } catch (Exception e) {
            m.result(1);
        }
    }

    private void showSplash(int scene) {
        // The scene is set before the canvas is shown and repainted.
        splash.image = null;
        splash.scene = scene;
        display.setCurrent(splash);
        splash.repaint();
    }

    public void back_downloaded() {
        // Rebuilds the current snap's form and starts $60 again, as display_blog does.
        showBlogItem();
        new TwitSnapsMidlet$60(this).start();
    }

    /** Writes the downloaded picture to the first file system root. */
    public void save_dwnimg() {
        String url = fullImageUrls.elementAt(imageIndex).toString();
        // The file name is the URL's last path segment placed on the first root listed: with root
        // "root1/" and a URL ending in "/abc.jpg", the path is "root1/abc.jpg".
        String path = FileSystemRegistry.listRoots().nextElement() + url.substring(url.lastIndexOf('/') + 1);
        try {
            FileConnection file = (FileConnection) Connector.open("file:///" + path);
            // The file is created only when absent, because create throws when the file already
            // exists.
            if (!file.exists()) {
                file.create();
            }
            OutputStream out = file.openOutputStream();
            out.write(downloaded);
            out.close();
            file.close();
            // Both the success and the failure alert return to the splash canvas.
            tell("Saved", "The picture was saved as " + path, splash);
        } catch (Exception e) {
            tell("Not saved", e.toString(), splash);
        }
    }

    public void comment() {
        // Built once, so the rating choice keeps its selection between comments.
        if (commentForm == null) {
            commentField = new TextField("Comment", "", 200, TextField.ANY);
            ratingChoice = new ChoiceGroup("Rating", ChoiceGroup.EXCLUSIVE, new String[] {"1", "2", "3", "4", "5"}, null);
            commentForm = new Form("Comment/Rate", new javax.microedition.lcdui.Item[] {commentField, ratingChoice});
            commentForm.addCommand(sendCommand);
            commentForm.addCommand(backCommand);
            commentForm.setCommandListener(this);
        }
        display.setCurrent(commentForm);
    }

    /** Run by $6: posts the comment and rating to the current snap's comment address. */
    static void sendComment(TwitSnapsMidlet m) {
        try {
            // The rating is the selected index plus one, so picking "3", at index 2, sends
            // rating=3.
            String body = "comment=" + urlEncode(m.commentField.getString()) + "&rating="
                    + (m.ratingChoice.getSelectedIndex() + 1);
            // The body is UTF-8 form data, and the comment text is percent-encoded by urlEncode.
            fetch(m.commentUrls.elementAt(m.imageIndex).toString(), body.getBytes("UTF-8"));
            // The field is cleared only after the post succeeds, so a failed send keeps the text
            // for a retry.
            m.commentField.setString("");
            m.tell("Thank you", "Your comment was sent.", m.splash);
        } catch (IOException e) {
            m.IOExcep();
        }
    }

    public void result(int r) {
        // Code 2 means nothing was found and any other code means the data could not be read; both
        // alerts lead home.
        showAlert(r == 2 ? "No snaps found." : "The snaps could not be read.", 0);
    }

    public void security() {
        showAlert("TwitSnaps was not allowed to connect.", 0);
    }

    public void connntfound() {
        showAlert("The snaps service could not be found.", 0);
    }

    public void IOExcep() {
        showAlert("A network error occurred. Please try again.", 0);
    }

    // ---------------------------------------------------------------- photo, watermark, upload

    public void showCamera(String locator) {
        try {
            // A locator ending in "video" selects video mode with recording; any other locator
            // selects photo mode.
            boolean video = locator.endsWith("video");
            // Any previous player is closed first, so at most one player is held at a time.
            prepareCapture();
            player = Manager.createPlayer(locator);
            // The player is realized before its controls are requested, because controls are only
            // available once a player is realized.
            player.realize();
            videoControl = (VideoControl) player.getControl("VideoControl");
            recordControl = video ? (RecordControl) player.getControl("RecordControl") : null;
            newCameraCanvas(video);
            if (video) {
                cameraCanvas.addCommand(recordCommand);
                cameraCanvas.addCommand(stopCommand);
            } else {
                cameraCanvas.addCommand(captureCommand);
            }
            // The video is bound to the canvas before start, so the viewfinder appears on that
            // canvas.
            cameraCanvas.initControls(videoControl, player);
            player.start();
            display.setCurrent(cameraCanvas);
        } catch (Exception e) {
            // Any failure, including a locator the device rejects, sends the user home after the
            // alert.
            e.printStackTrace();
            tell("Camera", "The camera could not be opened: " + e.getMessage(), get_home());
        }
    }

    private void newCameraCanvas(boolean video) {
        // A new canvas each time drops the commands of the previous mode; Play and Upload exist
        // only in video mode.
        cameraCanvas = new CameraCanvas();
        if (video) {
            cameraCanvas.addCommand(playCommand);
            cameraCanvas.addCommand(uploadCommand);
        }
        cameraCanvas.addCommand(backCommand);
        cameraCanvas.setCommandListener(this);
    }

    public void prepareCapture() {
        // Does nothing when no player is open; afterwards player is always null.
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public void releaseCapture() {
        prepareCapture();
        // The video control belonged to the closed player, so it is dropped too.
        videoControl = null;
    }

    static CameraCanvas getCameraCanvas(TwitSnapsMidlet m) {
        return m.cameraCanvas;
    }

    static Player getPlayer(TwitSnapsMidlet m) {
        return m.player;
    }

    static void setPlayer(TwitSnapsMidlet m, Player p) {
        m.player = p;
    }

    static VideoControl getCanvasControl(TwitSnapsMidlet m) {
        return m.videoControl;
    }

    static void setVideoControl(TwitSnapsMidlet m, VideoControl v) {
        m.videoControl = v;
    }

    /** The snapshot becomes the picture shown on the splash canvas, scene 2. */
    public void getPhoto() {
        try {
            // A null encoding asks for the device's default snapshot format; the bytes are kept
            // for upload and also decoded for display.
            imageBytes = videoControl.getSnapshot(null);
            image = Image.createImage(imageBytes, 0, imageBytes.length);
            // The camera is released only after decoding succeeds, so a failed snapshot leaves the
            // viewfinder running behind the alert.
            releaseCapture();
            showPicture();
        } catch (Exception e) {
            e.printStackTrace();
            tell("Camera", "No photo was taken: " + e.getMessage(), cameraCanvas);
        }
    }

    private void showPicture() {
        // Both flags are reset, so a new picture starts without a watermark and outside editing.
        splash.watermark_applied = false;
        splash.editing = false;
        showSplash(2);
    }

    public void back_mid() {
        display.setCurrent(get_home());
    }

    public void watermark() {
        // Built once, so the last text, style, size and colour are kept for the next watermark.
        if (watermarkForm == null) {
            watermarkText = new TextField("Text", "TwitSnaps", 40, TextField.ANY);
            styleChoice = new ChoiceGroup("Style", ChoiceGroup.EXCLUSIVE, new String[] {"Plain", "Bold", "Italic"}, null);
            sizeChoice = new ChoiceGroup("Size", ChoiceGroup.EXCLUSIVE, new String[] {"Small", "Medium", "Large"}, null);
            colourChoice = new ChoiceGroup("Colour", ChoiceGroup.EXCLUSIVE, new String[] {"Black", "White", "Red", "Blue"}, null);
            watermarkForm = new Form("Watermark",
                    new javax.microedition.lcdui.Item[] {watermarkText, styleChoice, sizeChoice, colourChoice});
            watermarkForm.addCommand(applyCommand);
            watermarkForm.addCommand(backCommand);
            watermarkForm.setCommandListener(this);
        }
        display.setCurrent(watermarkForm);
    }

    private void applyWatermark() {
        // Each array is indexed by the matching choice's selection, so its order must follow the
        // entries built in watermark.
        int[] styles = {Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_ITALIC};
        int[] sizes = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
        int[] colours = {0x000000, 0xffffff, 0xff0000, 0x0000ff};
        // The colour is split into red, green and blue: Red, 0xff0000, gives 255, 0 and 0. Every
        // value is below 0x1000000, so the shift by 16 needs no mask.
        int colour = colours[colourChoice.getSelectedIndex()];
        // The splash is shown before the watermark is drawn onto it.
        display.setCurrent(splash);
        splash.apply_watermark(watermarkText.getString(), styles[styleChoice.getSelectedIndex()],
                sizes[sizeChoice.getSelectedIndex()], colour >> 16, (colour >> 8) & 0xff, colour & 0xff);
    }

    /** The picture with its watermark replaces the plain one. */
    public void save_withwater() {
        image = splash.tmpCombined;
        // The combined image is re-encoded as PNG, so the upload carries the watermark instead of
        // the earlier bytes.
        imageBytes = encodePng(image);
        splash.editing = false;
        splash.watermark_applied = true;
        showSplash(2);
    }

    public void caption_mid() {
        if (captionBox == null) {
            // Built once, so a caption typed before a failed upload is still there.
            captionBox = new TextBox("Caption", "", 100, TextField.ANY);
            captionBox.addCommand(uploadCommand);
            captionBox.addCommand(backCommand);
            captionBox.setCommandListener(this);
        }
        display.setCurrent(captionBox);
    }

    /** Run by $5: uploads the picture with its caption, then tweets caption and link ($25). */
    static void uploadPhoto(TwitSnapsMidlet m) {
        try {
            // Runs on the worker thread; upload blocks until the service replies with the new
            // snap's link.
            String caption = m.captionBox.getString();
            // The tweet text is the caption, a space and the returned link, and the $25 worker
            // posts it.
            m.statusText = caption + " " + m.upload(m.imageBytes, caption, "image");
            new TwitSnapsMidlet$25(m).start();
        } catch (IOException e) {
            m.IOExcep();
        }
    }

    /** Posts picture or video bytes to the snaps service; returns the new snap's link. */
    private String upload(byte[] data, String caption, String type) throws IOException {
        // User and caption travel percent-encoded in the query string and the bytes travel as the
        // POST body; an empty caption still sends an empty caption parameter.
        return new String(fetch(BOARD_URL + "upload.php?user=" + urlEncode(username) + "&caption="
                + urlEncode(caption) + "&type=" + type, data), "UTF-8").trim();
    }

    // ---------------------------------------------------------------- video and files

    static ByteArrayOutputStream getVideoBuffer(TwitSnapsMidlet m) {
        return m.videoBuffer;
    }

    static boolean isVideoCaptured(TwitSnapsMidlet m) {
        return m.captured;
    }

    static void setCapturing(TwitSnapsMidlet m, boolean b) {
        m.capturing = b;
    }

    static Alert getErrorAlert(TwitSnapsMidlet m) {
        return m.get_memory();
    }

    public Alert get_memory() {
        if (memoryAlert == null) {
            // Built once, with a FOREVER timeout, so it stays on screen until dismissed.
            memoryAlert = new Alert("Memory", "", null, AlertType.ERROR);
            memoryAlert.setTimeout(Alert.FOREVER);
        }
        return memoryAlert;
    }

    /** Run from $45: uploads the recorded or opened video. */
    static void processVideo(TwitSnapsMidlet m) {
        try {
            // The video is uploaded with an empty caption; on success an alert with state 0 leads
            // home.
            m.upload(m.videoData, "", "video");
            m.showAlert("Your video was uploaded.", 0);
        } catch (IOException e) {
            m.IOExcep();
        }
    }

    public List get_Browse() {
        if (browseList == null) {
            // Built once; openDirectory clears and refills it for each folder.
            browseList = new List("Files", List.IMPLICIT);
            browseList.addCommand(openCommand);
            browseList.addCommand(playCommand);
            browseList.addCommand(backCommand);
            browseList.setCommandListener(this);
        }
        return browseList;
    }

    static List getBrowseList(TwitSnapsMidlet m) {
        return m.get_Browse();
    }

    /** Lists a folder below the current one, or its parent for ".."; above the roots, the roots. */
    public void openDirectory(String path) {
        if (path.equals("..")) {
            // For "..", the search starts two characters before the end to skip the trailing '/'.
            // "root1/photos/" has length 13, so the search from index 11 finds the '/' at 5 and
            // leaves "root1/"; from "root1/" it finds none and goes back to the roots.
            int cut = currentDir == null ? -1 : currentDir.lastIndexOf('/', currentDir.length() - 2);
            currentDir = cut < 0 ? null : currentDir.substring(0, cut + 1);
        } else {
            // Names are appended unchanged; directory entries listed by FileConnection end in '/',
            // which keeps the path well formed.
            currentDir = currentDir == null ? path : currentDir + path;
        }
        List l = get_Browse();
        l.deleteAll();
        try {
            Enumeration entries;
            if (currentDir == null) {
                entries = FileSystemRegistry.listRoots();
            } else {
                // Below the roots, row 0 is always "..", which leads up one level.
                l.append("..", null);
                FileConnection dir = (FileConnection) Connector.open("file:///" + currentDir);
                entries = dir.list();
                dir.close();
            }
            while (entries.hasMoreElements()) {
                l.append(entries.nextElement().toString(), null);
            }
            display.setCurrent(l);
        } catch (Exception e) {
            // A failed listing leaves the list cleared, or holding only "..", and the alert
            // returns to it.
            tell("Files", e.toString(), l);
        }
    }

    private byte[] readFile(String name) throws IOException {
        // Opened read-only in the current folder; readAll reads the stream to its end and closes
        // it before the connection is closed.
        FileConnection file = (FileConnection) Connector.open("file:///" + currentDir + name, Connector.READ);
        byte[] bytes = readAll(file.openInputStream());
        file.close();
        return bytes;
    }

    public void showImage(String path) {
        try {
            // The bytes are kept as imageBytes, so the picture can later be uploaded exactly as it
            // was read.
            imageBytes = readFile(path);
            image = Image.createImage(imageBytes, 0, imageBytes.length);
            showPicture();
        } catch (Exception e) {
            tell("Files", "The picture could not be opened: " + e, get_Browse());
        }
    }

    /** Puts the file's bytes into the video buffer and plays them ($59) on a camera canvas. */
    public void openMedia(String path) {
        try {
            // A fresh buffer replaces any earlier recording, so only this file's bytes are played
            // or uploaded.
            videoBuffer = new ByteArrayOutputStream();
            videoBuffer.write(readFile(path));
            // Marking the media as captured lets the Play command on the camera canvas work.
            captured = true;
            // The extension test ignores case: "clip.MP4" gives video/mp4, and any other name,
            // such as "clip.3gp", gives video/3gpp.
            mediaType = path.toLowerCase().endsWith(".mp4") ? "video/mp4" : "video/3gpp";
            newCameraCanvas(true);
            new TwitSnapsMidlet$59(this).start();
        } catch (Exception e) {
            tell("Files", "The video could not be opened: " + e, get_Browse());
        }
    }

    static boolean isImageFile(TwitSnapsMidlet m, String path) {
        // A case-insensitive suffix test, so "IMG.JPG" counts as a picture.
        return hasExtension(path, new String[] {".jpg", ".jpeg", ".png", ".gif"});
    }

    static boolean isVideoFile(TwitSnapsMidlet m, String path) {
        return hasExtension(path, new String[] {".3gp", ".mp4"});
    }

    private static boolean hasExtension(String path, String[] extensions) {
        // Lower-cases the path once and returns at the first matching suffix; an empty array gives
        // false.
        String lower = path.toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            if (lower.endsWith(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- commands

    public void commandAction(Command c, Displayable d) {
        // Exit is checked before the screen, so it works from any screen that carries it.
        if (c == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
        } else if (d == alert3) {
            // Any command on alert3 dismisses it, and afterAlert picks the next screen from state.
            afterAlert();
        } else if (d == login1) {
            // The user name is trimmed but the password is taken as typed; the worker starts only
            // when both are non-empty.
            String user = userField.getString().trim();
            password = passField.getString();
            if (user.length() == 0 || password.length() == 0) {
                loginAlert.setString("Please enter your user name and password.");
            } else {
                username = user;
                loginAlert.setString("Signing in...");
                new TwitSnapsMidlet$64(this).start();
            }
        } else if (d == home) {
            homeAction(home.getSelectedIndex());
        } else if (d == list1 || d == list2 || d == list4) {
            listAction(c, (List) d);
        } else if (d == optionsList) {
            // Rows 0 to 3 map to the follow, unfollow, block and unblock workers, each given the
            // stored user.
            int i = optionsList.getSelectedIndex();
            if (c == backCommand) {
                display.setCurrent(currentlist);
            } else {
                (i == 0 ? new TwitSnapsMidlet$49(this, optionUser) : i == 1 ? new TwitSnapsMidlet$65(this, optionUser)
                        : i == 2 ? new TwitSnapsMidlet$4(this, optionUser)
                        : new TwitSnapsMidlet$36(this, optionUser)).start();
            }
        } else if (d == viewblog && statusView) {
            // In status mode, any command other than the three actions returns to the list.
            if (c == retweetCommand) {
                new TwitSnapsMidlet$7(this).start();
            } else if (c == favoriteCommand) {
                // The confirmation appears at once while the worker runs; state 5 returns to the
                // last list.
                new TwitSnapsMidlet$55(this).start();
                showAlert("You have favorited this status successfully.", 5);
            } else if (c == unfavoriteCommand) {
                new TwitSnapsMidlet$58(this).start();
                showAlert("You have unfavorited this status.", 5);
            } else {
                display.setCurrent(currentlist);
            }
        } else if (d == viewblog) {
            // Previous and Next do nothing at the ends: Previous is ignored at index 0 and Next at
            // the last snap.
            if (c == previousCommand && imageIndex > 0) {
                imageIndex--;
                showBlogItem();
                new TwitSnapsMidlet$50(this).start();
            } else if (c == nextCommand && imageIndex < blogTitles.size() - 1) {
                imageIndex++;
                showBlogItem();
                new TwitSnapsMidlet$35(this).start();
            } else if (c == viewCommand) {
                // View shows the wait screen while $73 downloads the full picture.
                startWaiting(new TwitSnapsMidlet$73(this));
            } else if (c == refreshCommand) {
                new TwitSnapsMidlet$23(this).start();
            } else if (c == backCommand) {
                display.setCurrent(get_home());
            }
        } else if (d == tweetBox) {
            if (c == sendCommand) {
                // The text is stored before the worker starts, so requestData can read it as the
                // status parameter.
                statusText = tweetBox.getString();
                startWaiting(new TwitSnapsMidlet$37(this));
            } else {
                display.setCurrent(get_home());
            }
        } else if (d == messageForm) {
            if (c == sendCommand) {
                startWaiting(new TwitSnapsMidlet$2(this));
            } else {
                display.setCurrent(get_home());
            }
        } else if (d == searchBox) {
            if (c == searchCommand) {
                // A search remembers the text and sets the search flag, with no user and isUser
                // false.
                runBlog(searchBox.getString(), true, null, false);
            } else {
                display.setCurrent(get_home());
            }
        } else if (d == commentForm) {
            if (c == sendCommand) {
                new TwitSnapsMidlet$6(this).start();
            } else {
                display.setCurrent(splash);
            }
        } else if (d == watermarkForm) {
            if (c == applyCommand) {
                applyWatermark();
            } else {
                display.setCurrent(splash);
            }
        } else if (d == captionBox) {
            if (c == uploadCommand) {
                startWaiting(new TwitSnapsMidlet$5(this));
            } else {
                display.setCurrent(splash);
            }
        } else if (d == cameraCanvas) {
            cameraAction(c);
        } else if (d == browseList) {
            // Open and the list's select action both pass the selected row's name to $16, a
            // Runnable run on a new thread; with no row selected, nothing happens.
            if ((c == openCommand || c == List.SELECT_COMMAND) && browseList.getSelectedIndex() >= 0) {
                new Thread(new TwitSnapsMidlet$16(this, browseList.getString(browseList.getSelectedIndex()))).start();
            } else if (c == playCommand && browseList.getSelectedIndex() >= 0) {
                new TwitSnapsMidlet$68(this).start();
            } else if (c == backCommand) {
                display.setCurrent(get_home());
            }
        }
    }

    private void homeAction(int i) {
        // Entries 0 to 8 each run their list or message worker behind the wait screen, in the
        // order of HOME_ENTRIES.
        if (i <= 8) {
            startWaiting(i == 0 ? new TwitSnapsMidlet$20(this) : i == 1 ? new TwitSnapsMidlet$38(this)
                    : i == 2 ? new TwitSnapsMidlet$15(this) : i == 3 ? new TwitSnapsMidlet$14(this)
                    : i == 4 ? new TwitSnapsMidlet$47(this) : i == 5 ? new TwitSnapsMidlet$26(this)
                    : i == 6 ? new TwitSnapsMidlet$42(this) : i == 7 ? new TwitSnapsMidlet$53(this)
                    : new TwitSnapsMidlet$48(this));
        } else if (i == 9) {
            // Editors are rebuilt each time, so they open empty; showEditor adds Send and Back.
            tweetBox = new TextBox("New tweet", "", 140, TextField.ANY);
            showEditor(tweetBox);
        } else if (i == 10) {
            toField = new TextField("To", "", 30, TextField.ANY);
            textField = new TextField("Text", "", 140, TextField.ANY);
            messageForm = new Form("New message", new javax.microedition.lcdui.Item[] {toField, textField});
            showEditor(messageForm);
        } else if (i == 11) {
            // Snaps loads with empty text and no user; My snaps below passes the signed-in user
            // with isUser true.
            runBlog("", false, null, false);
        } else if (i == 12) {
            searchBox = new TextBox("Search snaps", "", 50, TextField.ANY);
            searchBox.addCommand(searchCommand);
            searchBox.addCommand(backCommand);
            searchBox.setCommandListener(this);
            display.setCurrent(searchBox);
        } else if (i == 13) {
            runBlog("", false, username, true);
        } else if (i == 14) {
            new TwitSnapsMidlet$52(this).start();
        } else if (i == 15) {
            new TwitSnapsMidlet$44(this).start();
        } else if (i == 16) {
            // Resetting the folder and then opening ".." lands on the list of roots.
            currentDir = null;
            new Thread(new TwitSnapsMidlet$16(this, "..")).start();
        } else if (i == 17) {
            new TwitSnapsMidlet$70(this).start();
        }
    }

    private void showEditor(Displayable editor) {
        editor.addCommand(sendCommand);
        editor.addCommand(backCommand);
        editor.setCommandListener(this);
        display.setCurrent(editor);
    }

    private void listAction(Command c, List l) {
        // Back, Refresh and More are handled before the selection check, so they work with no row
        // selected.
        int i = l.getSelectedIndex();
        // Message kinds, whose type contains "dm" or "dsent", ignore View, the favorite commands,
        // Retweet and User.
        boolean status = kind.indexOf("dm") < 0 && kind.indexOf("dsent") < 0;
        // The state code for alerts after a favorite or unfavorite: 10 for mentions, 16 for my
        // tweets and 11 otherwise, matching afterAlert.
        int back = l == list2 ? 10 : l == list4 ? 16 : 11;
        if (c == backCommand) {
            new TwitSnapsMidlet$40(this).start();
        } else if (c == refreshCommand) {
            startWaiting(new TwitSnapsMidlet$22(this));
        } else if (c == moreCommand) {
            // More picks a worker first by list and then by kind, so each list type pages with its
            // own request.
            startWaiting(l == list2 ? new TwitSnapsMidlet$32(this) : l == list4 ? new TwitSnapsMidlet$13(this)
                    : kind.equals("retweetedbyyou") ? new TwitSnapsMidlet$31(this)
                    : kind.equals("retweetedbyothers") ? new TwitSnapsMidlet$43(this)
                    : kind.equals("retweeted") ? new TwitSnapsMidlet$57(this)
                    : kind.equals("dminbox") ? new TwitSnapsMidlet$54(this)
                    : kind.equals("dsent") ? new TwitSnapsMidlet$24(this) : new TwitSnapsMidlet$12(this));
        } else if (i < 0 || !status) {
            return;
        } else if (c == viewCommand || c == List.SELECT_COMMAND) {
            viewStatus(l, i);
        } else if (c == retweetCommand) {
            new TwitSnapsMidlet$1(this).start();
        } else if (c == favoriteCommand) {
            // The selected id is set before any worker starts, because requestData reads it.
            selectedId = id.elementAt(i).toString();
            // On list 1 the confirmation appears at once; on lists 2 and 4 no alert is raised
            // here.
            if (l == list1) {
                new TwitSnapsMidlet$34(this).start();
                showAlert("You have favorited this status successfully.", back);
            } else {
                (l == list2 ? new TwitSnapsMidlet$27(this) : new TwitSnapsMidlet$29(this)).start();
            }
        } else if (c == unfavoriteCommand) {
            selectedId = id.elementAt(i).toString();
            (l == list2 ? new TwitSnapsMidlet$39(this) : l == list4 ? new TwitSnapsMidlet$46(this)
                    : new TwitSnapsMidlet$21(this)).start();
            // The unfavorite alert is shown for every list.
            showAlert("You have unfavorited this status.", back);
        } else if (c == userCommand) {
            showUserOptions(screenNames.elementAt(i).toString());
        }
    }

    private void cameraAction(Command c) {
        try {
            if (c == captureCommand) {
                new TwitSnapsMidlet$69(this).start();
            } else if (c == recordCommand && recordControl != null) {
                // Each recording gets a new buffer, attached before startRecord, so a second
                // recording does not append to the first.
                videoBuffer = new ByteArrayOutputStream();
                recordControl.setRecordStream(videoBuffer);
                recordControl.startRecord();
                capturing = true;
                captured = false;
            } else if (c == stopCommand && capturing) {
                // Stop acts only while recording; commit after stopRecord finishes writing the
                // recording into the buffer, and mediaType then comes from the player.
                recordControl.stopRecord();
                recordControl.commit();
                mediaType = player.getContentType();
                capturing = false;
                captured = true;
            } else if (c == playCommand && captured) {
                // Play requires a finished recording or an opened file.
                new TwitSnapsMidlet$59(this).start();
            } else if (c == uploadCommand) {
                new TwitSnapsMidlet$45(this).start();
            } else if (c == backCommand) {
                releaseCapture();
                display.setCurrent(get_home());
            }
        } catch (Exception e) {
            // A media error from any branch is shown in an alert that returns to the camera
            // canvas.
            tell("Video", e.toString(), cameraCanvas);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** GET, or POST of body when it is not null; returns the reply's bytes. */
    private static byte[] fetch(String url, byte[] body) throws IOException {
        // A SecurityException, such as a denied network permission, is rethrown as
        // ConnectionNotFoundException, which is an IOException, so callers that catch IOException
        // see it; the connection is closed in every case.
        HttpConnection c = (HttpConnection) Connector.open(url);
        try {
            if (body != null) {
                // Method and Content-Type are set before the output stream is opened, because
                // request headers can only be set before the body is sent.
                c.setRequestMethod(HttpConnection.POST);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = c.openOutputStream();
                out.write(body);
                out.close();
            }
            // Any status other than 200 throws with the URL and the code in the message, so an
            // error page never reaches the caller as data.
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException(url + ": " + c.getResponseCode());
            }
            // The whole body is read before finally closes the connection.
            return readAll(c.openInputStream());
        } catch (SecurityException e) {
            throw new ConnectionNotFoundException(e.toString());
        } finally {
            c.close();
        }
    }

    /** Reads the stream to its end and closes it. */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte per call until the end of the stream; an empty stream gives an empty
        // array.
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    static String urlEncode(String s) throws IOException {
        // Letters and digits stay as they are; every other UTF-8 byte becomes %XX, so a space
        // (0x20) becomes "%20" and é becomes "%C3%A9".
        byte[] utf8 = s.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < utf8.length; i++) {
            // Masking with 0xff turns negative bytes into 128 to 255, so multi-byte characters are
            // encoded byte by byte.
            char ch = (char) (utf8[i] & 0xff);
            if (Character.isDigit(ch) || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                sb.append(ch);
            } else {
                // OR-ing with 0x100 forces three hex digits, so substring(1) always leaves two,
                // keeping a leading zero: 0x0A gives "10a" and then "0A".
                sb.append('%').append(Integer.toHexString(0x100 | ch).substring(1).toUpperCase());
            }
        }
        return sb.toString();
    }

    /** PNG bytes of an image (colour type 2, stored deflate blocks). */
    static byte[] encodePng(Image img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] rgb = new int[w * h];
        // Pixels arrive as ARGB ints; the alpha byte is dropped below.
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        // Each row is a filter byte of 0, meaning no filter, followed by three bytes per pixel, so
        // a 2 by 1 image gives 1 * (1 + 6) = 7 bytes.
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int px = rgb[y * w + x];
                // The casts keep the low 8 bits of each shift, giving red, green and blue.
                raw[p++] = (byte) (px >> 16);
                raw[p++] = (byte) (px >> 8);
                raw[p++] = (byte) px;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // The zlib header selects deflate with a 32K window; 0x7801 is a multiple of 31, as the
        // header check requires.
        z.write(0x78);
        z.write(0x01);
        int a = 1, b = 0;
        // Writes stored deflate blocks of at most 65535 bytes; the extra off == 0 test emits one
        // empty final block when raw is empty.
        for (int off = 0; off < raw.length || off == 0; off += 65535) {
            int len = Math.min(65535, raw.length - off);
            // The block header byte is 1 only on the last block: 100000 raw bytes give a block of
            // 65535 marked 0 and then one of 34465 marked 1.
            z.write(off + len >= raw.length ? 1 : 0);
            // Length and its complement follow in little-endian order; write keeps only the low 8
            // bits of each value.
            z.write(len);
            z.write(len >> 8);
            z.write(~len);
            z.write(~len >> 8);
            z.write(raw, off, len);
        }
        for (int i = 0; i < raw.length; i++) {
            // Adler-32 over the uncompressed bytes: a starts at 1 and b at 0, both kept modulo
            // 65521, and the result puts b in the high half and a in the low half.
            a = (a + (raw[i] & 0xff)) % 65521;
            b = (b + a) % 65521;
        }
        int adler = (b << 16) | a;
        // The checksum ends the zlib stream in big-endian order, top byte first.
        z.write(adler >>> 24);
        z.write(adler >> 16);
        z.write(adler >> 8);
        z.write(adler);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            // The eight-byte PNG signature.
            png.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            // Bit depth 8 and colour type 2 (RGB), then compression, filter and interlace methods,
            // all 0.
            d.write(new byte[] {8, 2, 0, 0, 0});
            pngChunk(png, "IHDR", ihdr.toByteArray());
            // A single IDAT holds the whole zlib stream, and IEND closes the file with no data.
            pngChunk(png, "IDAT", z.toByteArray());
            pngChunk(png, "IEND", new byte[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        // Chunk layout: a 4-byte length counting the data only, a 4-byte type, the data, then a
        // CRC over type and data.
        d.writeInt(data.length);
        // Type and data are joined into one array because the CRC covers both.
        byte[] typed = new byte[4 + data.length];
        System.arraycopy(type.getBytes(), 0, typed, 0, 4);
        System.arraycopy(data, 0, typed, 4, data.length);
        d.write(typed);
        // CRC-32 with the reflected polynomial 0xedb88320, starting from all ones.
        int crc = 0xffffffff;
        for (int i = 0; i < typed.length; i++) {
            crc ^= typed[i] & 0xff;
            for (int k = 0; k < 8; k++) {
                // -(crc & 1) is all ones when the low bit is set and zero otherwise, so the
                // polynomial is applied only in that case.
                crc = (crc >>> 1) ^ (0xedb88320 & -(crc & 1));
            }
        }
        // The final complement completes the standard CRC-32.
        d.writeInt(~crc);
    }
}
