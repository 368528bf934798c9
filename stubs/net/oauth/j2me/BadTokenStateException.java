// Stand-in for the J2ME OAuth library's exception (not served by any registry): no usable token.
package net.oauth.j2me;

public class BadTokenStateException extends Exception {
    public BadTokenStateException(String message) {
        super(message);
    }
}
