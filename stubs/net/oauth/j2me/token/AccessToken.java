// Stand-in for the J2ME OAuth library's access token (not served by any registry).
package net.oauth.j2me.token;

public class AccessToken {
    private final String token;
    private final String secret;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
