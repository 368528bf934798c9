// Stand-in for the J2ME OAuth library's request token (not served by any registry); the xAuth
// flow never fills one.
package net.oauth.j2me.token;

public class RequestToken {
}
