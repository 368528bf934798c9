// Stand-in for the J2ME OAuth library's exception (not served by any registry): the service
// provider refused a request; the message is the body of its reply.
package net.oauth.j2me;

public class OAuthServiceProviderException extends Exception {
    public OAuthServiceProviderException(String message) {
        super(message);
    }
}
