// Stand-in server for the remote services TwitSnaps talks to: the Twitter API (api.twitter.com and
// search.twitter.com over TLS, profile images also over HTTP) and the snaps picture board
// (www.pictureboard.example). It is the HTTP proxy the program is pointed at
// (http.proxyHost/https.proxyHost): plain requests arrive with absolute URLs, HTTPS ones as
// CONNECT, which it answers with TLS on the same connection using the key store stubs/standin.p12.
// Data start from stubs/standin.txt and live in memory.
// Start: java -cp target/classes standin.StandIn [data file] [port]
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import net.oauth.j2me.Consumer;

public class StandIn {
    public static final String KEY_STORE = "stubs/standin.p12";
    public static final String KEY_STORE_PASSWORD = "standin";
    private static final String BOARD = "http://www.pictureboard.example";
    private static final int PAGE_SIZE = 20;

    public static class User {
        public long id;
        public String screenName, password, name, location = "", description = "";
        public boolean boardBlocked;
        public final Set<String> following = new LinkedHashSet<String>();
        public final Set<String> blocking = new LinkedHashSet<String>();
        public final Set<Long> favorites = new LinkedHashSet<Long>();
    }

    public static class Status {
        public long id, retweetOf;
        public String user, text;
        public Date created = new Date();
    }

    public static class Message {
        public long id;
        public String sender, recipient, text;
        public Date created = new Date();
    }

    public static class Snap {
        public long id;
        public String user, caption, extension;
        public byte[] data;
        public int views;
        public Date created = new Date();
        public final List<String> comments = new ArrayList<String>();
    }

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final List<Status> statuses = new ArrayList<Status>();
    public final List<Message> messages = new ArrayList<Message>();
    public final List<Snap> snaps = new ArrayList<Snap>();
    private final Map<String, String[]> tokens = new HashMap<String, String[]>();
    private String consumerKey, consumerSecret, version;
    private long nextId = 1000;
    private SSLContext tls;
    private ServerSocket server;

    public StandIn(String dataFile) throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(dataFile));
        for (String line; (line = in.readLine()) != null;) {
            String[] f = line.trim().split(" +", 4);
            if (f[0].equals("consumer")) {
                consumerKey = f[1];
                consumerSecret = f[2];
            } else if (f[0].equals("version")) {
                version = f[1];
            } else if (f[0].equals("user")) {
                User u = new User();
                u.id = nextId++;
                u.screenName = f[1];
                u.password = f[2];
                u.name = f.length > 3 ? f[3] : f[1];
                users.put(u.screenName, u);
            } else if (f[0].equals("blocked")) {
                users.get(f[1]).boardBlocked = true;
            } else if (f[0].equals("snap")) {
                addSnap(f[1], line.trim().split(" +", 3)[2], "png", placeholderPng(160 + 8 * snaps.size(), 120));
            }
        }
        in.close();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream ks = new FileInputStream(KEY_STORE);
        keys.load(ks, KEY_STORE_PASSWORD.toCharArray());
        ks.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_STORE_PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, new SecureRandom());
    }

    public static void main(String[] args) throws Exception {
        StandIn standIn = new StandIn(args.length > 0 ? args[0] : "stubs/standin.txt");
        int port = standIn.start(args.length > 1 ? Integer.parseInt(args[1]) : 8118);
        System.out.println("Stand-in proxy on 127.0.0.1:" + port);
    }

    /** Listens on the loopback port (0: any free one) and returns it. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
        Thread accept = new Thread("stand-in") {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        new Thread() {
                            public void run() {
                                serve(s, "http", null);
                            }
                        }.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        };
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s, String scheme, String tunnelHost) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String h; (h = readLine(in)).length() > 0;) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            if (request[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), true);
                ssl.setUseClientMode(false);
                serve(ssl, "https", request[1].split(":")[0]);
                return;
            }
            // The body is read only by Content-Length. A chunked request body, which an HTTP/1.1
            // server would decode, is left unread here, and the request is handled as if it had no
            // body.
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            in.readFully(body);
            String target = request[1], host = tunnelHost;
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                host = target.substring(7, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            } else if (host == null) {
                host = headers.get("host");
            }
            host = host.split(":")[0];
            String path = target.split("\\?")[0];
            Hashtable<String, String> params = new Hashtable<String, String>();
            if (target.contains("?")) {
                parseForm(target.substring(target.indexOf('?') + 1), params);
            }
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && !path.endsWith(".php")) {
                parseForm(new String(body, "UTF-8"), params);
            }
            Object[] reply;
            synchronized (this) {
                if (host.equals("api.twitter.com") || host.equals("search.twitter.com")) {
                    reply = twitter(request[0], scheme + "://" + host + path, host, path, params, headers.get("authorization"));
                } else if (host.equals("www.pictureboard.example")) {
                    reply = board(path, params, body);
                } else {
                    reply = new Object[] {404, "text/plain", "Unknown host " + host};
                }
            }
            byte[] data = reply[2] instanceof byte[] ? (byte[]) reply[2] : ((String) reply[2]).getBytes("UTF-8");
            // Any status other than 200 gets the reason phrase "Error" rather than its standard
            // one. The reply always closes the connection, so each connection carries exactly one
            // request, unlike an HTTP/1.1 server that can keep it open.
            out.write(("HTTP/1.1 " + reply[0] + (reply[0].equals(200) ? " OK" : " Error") + "\r\nContent-Type: " + reply[1]
                    + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(data);
            out.flush();
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n';) {
            if (b < 0) throw new IOException("connection closed");
            if (b != '\r') line.write(b);
        }
        return line.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ------------------------------------------------------------------ Twitter

    private Object[] twitter(String method, String baseUrl, String host, String path, Hashtable<String, String> params,
            String authorization) throws Exception {
        if (path.startsWith("/profile_images/")) {
            return new Object[] {200, "image/png", placeholderPng(48, 48)};
        }
        if (!baseUrl.startsWith("https:")) {
            return error(403, path, "SSL is required");
        }
        Hashtable<String, String> oauth = new Hashtable<String, String>();
        if (authorization != null && authorization.startsWith("OAuth ")) {
            for (String part : authorization.substring(6).split(",")) {
                String[] kv = part.trim().split("=", 2);
                oauth.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
            }
        }
        String signature = oauth.remove("oauth_signature");
        Hashtable<String, String> signed = new Hashtable<String, String>(params);
        signed.putAll(oauth);
        String[] token = tokens.get(oauth.get("oauth_token"));
        // Only the consumer key and the signature are checked. oauth_timestamp and oauth_nonce are
        // never checked for age or reuse, unlike Twitter, which rejects a request whose timestamp
        // is too far from its clock.
        if (!consumerKey.equals(oauth.get("oauth_consumer_key")) || signature == null || !signature.equals(
                Consumer.signature(method, baseUrl, signed, consumerSecret, token == null ? "" : token[1]))) {
            return new Object[] {401, "text/plain", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hash><request>" + path
                    + "</request><error msg=\"Incorrect signature\">Incorrect signature</error></hash>"};
        }
        if (path.equals("/oauth/access_token")) {
            User u = users.get(params.get("x_auth_username"));
            if (!"client_auth".equals(params.get("x_auth_mode")) || u == null || !u.password.equals(params.get("x_auth_password"))) {
                return new Object[] {401, "text/plain", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hash><request>" + path
                        + "</request><error msg=\"Invalid user name or password\">Invalid user name or password</error></hash>"};
            }
            String t = u.id + "-" + Long.toHexString(new SecureRandom().nextLong());
            String secret = Long.toHexString(new SecureRandom().nextLong());
            tokens.put(t, new String[] {u.screenName, secret});
            return new Object[] {200, "text/plain", "oauth_token=" + t + "&oauth_token_secret=" + secret + "&user_id=" + u.id
                    + "&screen_name=" + u.screenName};
        }
        // Search also demands an access token here. Twitter's search.twitter.com Atom search
        // answered requests without one.
        if (token == null) {
            return error(401, path, "Could not authenticate you.");
        }
        User me = users.get(token[0]);
        if (host.equals("search.twitter.com")) {
            StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>"
                    + esc(params.get("q")) + " - Twitter Search</title>");
            for (Status s : newestFirst()) {
                if (s.text.toLowerCase().contains(String.valueOf(params.get("q")).toLowerCase())) {
                    feed.append("<entry><id>tag:search.twitter.com,2005:").append(s.id).append("</id><published>")
                            .append(date(s.created, "yyyy-MM-dd'T'HH:mm:ss'Z'", "UTC")).append("</published><title>")
                            .append(esc(s.text)).append("</title><author><name>").append(s.user).append("</name></author></entry>");
                }
            }
            return new Object[] {200, "application/atom+xml", feed.append("</feed>").toString()};
        }
        String p = path.startsWith("/1/") && path.endsWith(".xml") ? path.substring(3, path.length() - 4) : path;
        String arg = p.substring(p.lastIndexOf('/') + 1);
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        List<Status> list = new ArrayList<Status>();
        if (p.equals("statuses/home_timeline") || p.equals("statuses/mentions") || p.equals("statuses/user_timeline")
                || p.startsWith("statuses/retweete") || p.equals("statuses/retweets_of_me") || p.equals("favorites")) {
            // For favorites, screen_name only has to name a known user. The list built below is
            // always the caller's own favorites, whereas Twitter's favorites call returns those of
            // the user it names.
            String of = params.containsKey("screen_name") ? params.get("screen_name") : me.screenName;
            if (!users.containsKey(of)) return error(404, path, "Not found");
            for (Status s : newestFirst()) {
                boolean mine = s.user.equals(me.screenName);
                if (p.equals("statuses/home_timeline") ? mine || me.following.contains(s.user)
                        : p.equals("statuses/mentions") ? s.text.contains("@" + me.screenName)
                        : p.equals("statuses/user_timeline") ? s.user.equals(of)
                        : p.equals("statuses/retweeted_by_me") ? mine && s.retweetOf != 0
                        : p.equals("statuses/retweeted_to_me") ? s.retweetOf != 0 && me.following.contains(s.user)
                        : p.equals("statuses/retweets_of_me") ? mine && retweeted(s.id)
                        : me.favorites.contains(s.id)) {
                    list.add(s);
                }
            }
            StringBuilder xml = new StringBuilder("<statuses type=\"array\">");
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                xml.append(statusXml(list.get(i)));
            }
            return ok(xml.append("</statuses>").toString());
        }
        if (p.equals("statuses/update")) {
            String text = params.get("status");
            if (text == null || text.trim().length() == 0 || text.length() > 140) {
                return error(403, path, "Status must be 1 to 140 characters.");
            }
            return ok(statusXml(addStatus(me.screenName, text, 0)));
        }
        if (p.startsWith("statuses/") || p.startsWith("favorites/")) {
            Status s = findStatus(arg);
            if (s == null) return error(404, path, "No status found with that ID.");
            if (p.startsWith("statuses/destroy/")) {
                if (!s.user.equals(me.screenName)) return error(403, path, "You may not delete another user's status.");
                statuses.remove(s);
                return ok(statusXml(s));
            }
            if (p.startsWith("statuses/retweet/")) {
                if (s.user.equals(me.screenName)) return error(403, path, "Share sharing is not permissable for this status");
                for (Status r : statuses) {
                    if (r.retweetOf == s.id && r.user.equals(me.screenName)) {
                        return error(403, path, "Share sharing is not permissable for this status");
                    }
                }
                // The reply is a plain status whose text starts with "RT @". It has no
                // retweeted_status element, unlike Twitter's retweet reply. The link to the
                // original exists only as retweetOf in memory.
                return ok(statusXml(addStatus(me.screenName, "RT @" + s.user + ": " + s.text, s.id)));
            }
            if (p.startsWith("favorites/create/") ? !me.favorites.add(s.id) : !me.favorites.remove(s.id)) {
                return error(403, path, p.startsWith("favorites/create/") ? "You have already favorited this status."
                        : "You have not favorited this status.");
            }
            return ok(statusXml(s));
        }
        if (p.equals("direct_messages") || p.equals("direct_messages/sent")) {
            StringBuilder xml = new StringBuilder("<direct-messages type=\"array\">");
            List<Message> mine = new ArrayList<Message>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (p.endsWith("sent") ? m.sender.equals(me.screenName) : m.recipient.equals(me.screenName)) mine.add(m);
            }
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                xml.append(messageXml(mine.get(i)));
            }
            return ok(xml.append("</direct-messages>").toString());
        }
        if (p.equals("direct_messages/new")) {
            User to = users.get(params.get("screen_name"));
            String text = params.get("text");
            if (to == null) return error(404, path, "There is no user with the screen name " + params.get("screen_name") + ".");
            if (text == null || text.trim().length() == 0) return error(403, path, "The text of your message can't be blank.");
            if (to.blocking.contains(me.screenName)) return error(403, path, "You cannot send messages to this user.");
            Message m = new Message();
            m.id = nextId++;
            m.sender = me.screenName;
            m.recipient = to.screenName;
            m.text = text;
            messages.add(m);
            return ok(messageXml(m));
        }
        if (p.startsWith("friendships/") || p.startsWith("blocks/") || p.equals("report_spam") || p.equals("users/show")) {
            User other = users.get(p.equals("report_spam") || p.equals("users/show") ? params.get("screen_name") : arg);
            if (other == null && p.equals("users/show") && params.containsKey("id")) {
                for (User u : users.values()) if (String.valueOf(u.id).equals(params.get("id"))) other = u;
            }
            if (other == null) return error(404, path, "Not found");
            String name = other.screenName;
            if (p.equals("users/show")) return ok(userXml(other));
            if (p.startsWith("friendships/create/")) {
                if (other == me) return error(403, path, "Could not follow user: You can't follow yourself!");
                if (other.blocking.contains(me.screenName)) return error(403, path, "Could not follow user: You have been blocked.");
                if (!me.following.add(name)) return error(403, path, "Could not follow user: " + name + " is already on your list.");
            } else if (p.startsWith("friendships/destroy/")) {
                if (!me.following.remove(name)) return error(403, path, "You are not friends with the specified user.");
            } else if (p.startsWith("blocks/create/") || p.equals("report_spam")) {
                if (other == me) return error(403, path, "You can't block yourself!");
                me.blocking.add(name);
                me.following.remove(name);
                other.following.remove(me.screenName);
            } else if (!me.blocking.remove(name)) {
                return error(403, path, "You are not blocking " + name + ".");
            }
            return ok(userXml(other));
        }
        if (p.equals("users/search")) {
            String q = String.valueOf(params.get("q")).toLowerCase();
            StringBuilder xml = new StringBuilder("<users type=\"array\">");
            for (User u : users.values()) {
                if (u.screenName.toLowerCase().contains(q) || u.name.toLowerCase().contains(q)) xml.append(userXml(u));
            }
            return ok(xml.append("</users>").toString());
        }
        if (p.equals("account/update_profile")) {
            if (params.containsKey("name")) me.name = params.get("name");
            if (params.containsKey("location")) me.location = params.get("location");
            if (params.containsKey("description")) me.description = params.get("description");
            return ok(userXml(me));
        }
        return error(404, path, "Not found");
    }

    private List<Status> newestFirst() {
        List<Status> list = new ArrayList<Status>();
        for (int i = statuses.size() - 1; i >= 0; i--) list.add(statuses.get(i));
        return list;
    }

    private boolean retweeted(long id) {
        for (Status s : statuses) if (s.retweetOf == id) return true;
        return false;
    }

    private Status findStatus(String id) {
        for (Status s : statuses) if (String.valueOf(s.id).equals(id)) return s;
        return null;
    }

    private Status addStatus(String user, String text, long retweetOf) {
        Status s = new Status();
        s.id = nextId++;
        s.user = user;
        s.text = text;
        s.retweetOf = retweetOf;
        statuses.add(s);
        return s;
    }

    private static Object[] ok(String xml) {
        return new Object[] {200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml};
    }

    private static Object[] error(int code, String path, String message) {
        return new Object[] {code, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hash><request>" + path
                + "</request><error>" + esc(message) + "</error></hash>"};
    }

    private String statusXml(Status s) {
        return "<status><created_at>" + date(s.created, "EEE MMM dd HH:mm:ss Z yyyy", "UTC") + "</created_at><id>" + s.id
                + "</id><text>" + esc(s.text) + "</text>" + userXml(users.get(s.user)) + "</status>";
    }

    private String userXml(User u) {
        return "<user><id>" + u.id + "</id><name>" + esc(u.name) + "</name><screen_name>" + u.screenName + "</screen_name><location>"
                + esc(u.location) + "</location><description>" + esc(u.description)
                + "</description><profile_image_url>http://api.twitter.com/profile_images/" + u.screenName
                + ".png</profile_image_url></user>";
    }

    private String messageXml(Message m) {
        return "<direct_message><id>" + m.id + "</id><text>" + esc(m.text) + "</text><created_at>"
                + date(m.created, "EEE MMM dd HH:mm:ss Z yyyy", "UTC") + "</created_at><sender_screen_name>" + m.sender
                + "</sender_screen_name><recipient_screen_name>" + m.recipient + "</recipient_screen_name></direct_message>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String date(Date d, String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(d);
    }

    // ------------------------------------------------------------------ picture board

    private Object[] board(String path, Hashtable<String, String> params, byte[] body) throws IOException {
        String form = new String(body, "UTF-8").trim();
        if (path.equals("/mobile/version.php")) {
            return new Object[] {200, "text/plain", version};
        }
        if (path.equals("/mobile/loginstate.php")) {
            User u = users.get(form.startsWith("user=") ? form.substring(5) : "");
            return new Object[] {200, "text/plain", u != null && u.boardBlocked ? "1" : "0"};
        }
        if (path.equals("/mobile/publictimeline.php")) {
            String user = form.startsWith("user=") ? form.substring(5) : null;
            String search = form.startsWith("search=") ? URLDecoder.decode(form.substring(7), "UTF-8").toLowerCase() : "";
            StringBuilder xml = new StringBuilder("<items>");
            for (int i = snaps.size() - 1; i >= 0; i--) {
                Snap s = snaps.get(i);
                if (user != null ? s.user.equals(user) : s.caption.toLowerCase().contains(search)) {
                    xml.append("<item><username>").append(s.user).append("</username><time>")
                            .append(date(s.created, "yyyy-MM-dd HH:mm:ss", "America/New_York")).append(" America/New_York</time><description>")
                            .append(esc(s.caption)).append("</description><views>").append(s.views).append("</views><snapname>")
                            .append(s.id).append('.').append(s.extension).append("</snapname><mini>").append(BOARD).append("/mini/")
                            .append(s.id).append("</mini></item>");
                }
            }
            return new Object[] {200, "text/xml", xml.length() == 7 ? "false" : xml.append("</items>").toString()};
        }
        if (path.startsWith("/share/thumbnail/") || path.startsWith("/share/mobilethumb/") || path.startsWith("/mini/")) {
            String name = path.substring(path.lastIndexOf('/') + 1).split("\\.")[0];
            for (Snap s : snaps) {
                if (String.valueOf(s.id).equals(name)) {
                    if (path.startsWith("/mini/")) {
                        Map<String, String> comment = new HashMap<String, String>();
                        parseForm(form, comment);
                        s.comments.add(comment.get("rating") + " " + comment.get("comment"));
                        return new Object[] {200, "text/plain", "1"};
                    }
                    if (path.startsWith("/share/mobilethumb/")) s.views++;
                    return new Object[] {200, s.extension.equals("png") ? "image/png" : "video/3gpp", s.data};
                }
            }
            return new Object[] {404, "text/plain", "No snap " + name};
        }
        if (path.equals("/mobile/upload.php")) {
            if (!users.containsKey(params.get("user")) || body.length == 0) {
                return new Object[] {400, "text/plain", "Missing user or file"};
            }
            Snap s = addSnap(params.get("user"), String.valueOf(params.get("caption")),
                    "video".equals(params.get("type")) ? "3gp" : "png", body);
            return new Object[] {200, "text/plain", BOARD + "/mini/" + s.id};
        }
        return new Object[] {404, "text/plain", "Not found"};
    }

    private Snap addSnap(String user, String caption, String extension, byte[] data) {
        Snap s = new Snap();
        s.id = nextId++;
        s.user = user;
        s.caption = caption;
        s.extension = extension;
        s.data = data;
        snaps.add(s);
        return s;
    }

    private static byte[] placeholderPng(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xf0f0f0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
