// Stand-in for the J2ME OAuth library's consumer (not served by any registry): OAuth 1.0a
// requests signed with HMAC-SHA1, and the xAuth access-token exchange. It runs inside
// MicroEmulator on Java SE, so it uses java.net directly: MicroEmulator's HttpConnection throws
// on a 4xx status and loses the body, which carries the service's error text.
package net.oauth.j2me;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.oauth.j2me.token.AccessToken;
import net.weltalin.pinpoint.TwitSnapsMidlet;

public class Consumer {
    private final String key;
    private final String secret;
    private String signatureMethod = "HMAC-SHA1";

    public Consumer(String key, String secret, TwitSnapsMidlet midlet) {
        this.key = key;
        this.secret = secret;
    }

    public void setSignatureMethod(String method) {
        this.signatureMethod = method;
    }

    public AccessToken getAccessTokenxAuth(String url, String user, String password)
            throws OAuthServiceProviderException, BadTokenStateException {
        Hashtable params = new Hashtable();
        params.put("x_auth_username", user);
        params.put("x_auth_password", password);
        params.put("x_auth_mode", "client_auth");
        String[] reply;
        try {
            reply = send(url, null, params, "POST");
        } catch (Exception e) {
            throw new OAuthServiceProviderException(e.toString());
        }
        if (!reply[0].equals("200")) {
            throw new OAuthServiceProviderException(reply[1]);
        }
        String token = null, tokenSecret = null;
        String[] pairs = reply[1].trim().split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].startsWith("oauth_token=")) token = pairs[i].substring(12);
            if (pairs[i].startsWith("oauth_token_secret=")) tokenSecret = pairs[i].substring(19);
        }
        if (token == null || tokenSecret == null) {
            throw new BadTokenStateException("No token in reply: " + reply[1]);
        }
        return new AccessToken(token, tokenSecret);
    }

    /** Sends a signed request and returns the reply body, whatever the status. */
    public String accessProtectedResource(String url, AccessToken token, Hashtable params, String method)
            throws Exception {
        return send(url, token, params, method)[1];
    }

    private String[] send(String url, AccessToken token, Hashtable params, String method) throws Exception {
        Hashtable oauth = new Hashtable();
        oauth.put("oauth_consumer_key", key);
        oauth.put("oauth_nonce", Long.toHexString(Double.doubleToLongBits(Math.random())));
        oauth.put("oauth_signature_method", signatureMethod);
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        if (token != null) oauth.put("oauth_token", token.getToken());
        Hashtable all = new Hashtable(params);
        all.putAll(oauth);
        // The signature is always computed with HMAC-SHA1. In this stub, the name stored by
        // setSignatureMethod only changes the oauth_signature_method value sent in the header.
        oauth.put("oauth_signature", signature(method, url, all, secret, token == null ? "" : token.getSecret()));
        StringBuffer header = new StringBuffer("OAuth ");
        for (Enumeration e = oauth.keys(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            header.append(k).append("=\"").append(encode((String) oauth.get(k))).append(e.hasMoreElements() ? "\", " : "\"");
        }
        String form = formEncode(params);
        boolean post = method.equals("POST");
        HttpURLConnection c = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", header.toString());
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; in != null && (b = in.read()) != -1;) body.write(b);
        c.disconnect();
        return new String[] {String.valueOf(code), body.toString("UTF-8")};
    }

    /** The OAuth 1.0a HMAC-SHA1 signature of a request; url carries no query. */
    public static String signature(String method, String url, Hashtable params, String consumerSecret,
            String tokenSecret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
        String base = method + "&" + encode(url) + "&" + encode(formEncode(params));
        return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8")));
    }

    /** Sorted, percent-encoded key=value pairs joined by '&'. */
    public static String formEncode(Hashtable params) throws Exception {
        List pairs = new ArrayList();
        for (Enumeration e = params.keys(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            pairs.add(encode(k) + "=" + encode(params.get(k).toString()));
        }
        Collections.sort(pairs);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pairs.size(); i++) sb.append(i == 0 ? "" : "&").append(pairs.get(i));
        return sb.toString();
    }

    /** RFC 3986 percent-encoding, as OAuth requires. */
    public static String encode(String s) throws Exception {
        StringBuffer sb = new StringBuffer();
        byte[] bytes = s.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return sb.toString();
    }
}
