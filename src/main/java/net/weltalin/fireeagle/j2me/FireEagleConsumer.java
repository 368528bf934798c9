/*
 * Wraps an OAuth consumer that signs requests with HMAC-SHA1 and maps short action names to REST
 * endpoints of a status-update service. A caller first gets an access token. It can exchange a
 * username and password through fetchNewAccessTokenxAuth, or restore a saved token with
 * setAccessToken. xmlResponse needs that stored token and throws BadTokenStateException until one
 * is set. Each xmlResponse call picks the endpoint and HTTP method from the action name, passes
 * the caller's parameter table to the consumer and returns the response body as a string. Two
 * small string scanners pull an error message or a name element out of a response.
 */
package net.weltalin.fireeagle.j2me;

import java.io.IOException;
import java.util.Hashtable;

import net.oauth.j2me.BadTokenStateException;
import net.oauth.j2me.Consumer;
import net.oauth.j2me.OAuthServiceProviderException;
import net.oauth.j2me.token.AccessToken;
import net.oauth.j2me.token.RequestToken;
import net.weltalin.pinpoint.TwitSnapsMidlet;

public class FireEagleConsumer {

    /**
     * Base for the relative paths below; xmlResponse prefixes it to each of them, and the search
     * request is the one call that uses a full URL instead.
     */
    public static final String OAUTH_HOST = "https://api.twitter.com";
    /**
     * The xAuth access-token exchange uses this host. Every call in xmlResponse goes to OAUTH_HOST,
     * also over HTTPS.
     */
    public static final String OAUTH_HOST_HTTPS = "https://api.twitter.com";
    /**
     * Actions that carry an id or a screen name inside the path have no constant here; xmlResponse
     * builds those paths inline.
     */
    public static final String REQUEST_TOKEN_URL = "/oauth/request_token";
    public static final String ACCESS_TOKEN_URL = "/oauth/access_token";
    public static final String GET_RESPONSE_URL  = "/1/statuses/home_timeline.xml";
    public static final String SENDING_TWEET_URL = "/1/statuses/update.xml";
    public static final String REPLIES_URL = "/1/statuses/mentions.xml";
    public static final String MY_TWEET_URL = "/1/statuses/user_timeline.xml";
    public static final String RETWEETED_BY_ME_URL = "/1/statuses/retweeted_by_me.xml";
    public static final String RETWEETED_TO_ME_URL = "/1/statuses/retweeted_to_me.xml";
    public static final String RETWEETS_OF_ME_URL = "/1/statuses/retweets_of_me.xml";
    public static final String DM_INBOX_URL = "/1/direct_messages.xml";
    public static final String DM_SENT_URL = "/1/direct_messages/sent.xml";
    public static final String DM_NEW_URL = "/1/direct_messages/new.xml";
    public static final String FAV_TWEET_URL = "/1/favorites.xml";
    public static final String SEARCH_PEOPLE_URL = "/1/users/search.xml";
    public static final String SEARCH_TWEET_URL = "https://search.twitter.com/search.atom";
    public static final String UPDATE_PROFILE_URL = "/1/account/update_profile.xml";
    public static final String SHOW_USER_URL = "/1/users/show.xml";
    public static final String SIGN_OUT_URL= "/1/account/end_session.xml";
    public static final String CHANGE_PROFILE_IMAGE_URL = "/1/account/update_profile_image.xml";
    public static final String USER_TIMELINE_URL = "/1/statuses/user_timeline.xml";
    public static final String REPORTSPAM_URL = "/1/report_spam.xml";
    
    /**
     * Does the OAuth signing and HTTP work; created once in the constructor and shared by every
     * request this object makes.
     */
    private Consumer consumer;
    private RequestToken requestToken;
    /**
     * Null until fetchNewAccessTokenxAuth or setAccessToken stores one; xmlResponse checks it
     * before every request.
     */
    private AccessToken accessToken;
    
    /**
     * Creates a consumer initialised with the 
     * consumer's API key and secret, using HMAC-SHA1 signatures.
     * 
     * @param midlet The midlet handed to the underlying consumer.
     */
    public FireEagleConsumer(String consumerKey, String consumerSecret, TwitSnapsMidlet midlet) {
        consumer = new Consumer(consumerKey, consumerSecret, midlet);
        // Set in the constructor, so the token exchange and every protected request are signed the
        // same way.
        consumer.setSignatureMethod("HMAC-SHA1");
    }
    
    /**
     * Exchanges the user's credentials for an access token at the HTTPS host and keeps it, so
     * later xmlResponse calls are authorised. If the consumer throws, the assignment is skipped
     * and any earlier token stays in place.
     */
    public AccessToken fetchNewAccessTokenxAuth(String username, String password) throws 
    OAuthServiceProviderException, BadTokenStateException {
    	accessToken = consumer.getAccessTokenxAuth((OAUTH_HOST_HTTPS+ACCESS_TOKEN_URL), username, password);
    	return accessToken;
    }
    
    /**
     * Sends one request chosen by responseType and returns the body. responseType must not be
     * null, since equals is called on it. The hash holds the request parameters and may be
     * changed. For the id and screen-name actions the key is removed and put into the path, so it
     * is not also sent as a parameter. An unrecognised responseType sends nothing and returns
     * null.
     */
    public String xmlResponse(Hashtable hash, String responseType) throws OAuthServiceProviderException, BadTokenStateException, IOException, Exception {
        String results = null;
        if (accessToken == null) {
            throw new BadTokenStateException("No access token set");
        } else {
            // Write actions (tweets, direct messages, profile updates, favorites, retweets,
            // follows, blocks, spam reports, deletes) go as POST; reads go as GET.
            if (responseType.equals("createtweet"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+SENDING_TWEET_URL, accessToken, hash, "POST");
            }
            else if (responseType.equals("newdm"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+DM_NEW_URL, accessToken, hash, "POST");
            }
            else if (responseType.equals("tweets"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+GET_RESPONSE_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("replies"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+REPLIES_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("mytweets"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+MY_TWEET_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("retweetedbyyou"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+RETWEETED_BY_ME_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("retweetedbyothers"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+RETWEETED_TO_ME_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("retweeted"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+RETWEETS_OF_ME_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("dminbox"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+DM_INBOX_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("dmsent"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+DM_SENT_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("favorites"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+FAV_TWEET_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("findpeople"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+SEARCH_PEOPLE_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("findtweet"))
            {
            	// Search uses its own full URL instead of OAUTH_HOST, yet is still signed with the
            	// access token.
            	results = consumer.accessProtectedResource(SEARCH_TWEET_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("showprofile"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+SHOW_USER_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("updateprofile"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+UPDATE_PROFILE_URL, accessToken, hash, "POST");
            }
            else if (responseType.equals("createfavorite"))
            {
            	// Example: a hash with id=123 gives the path /1/favorites/create/123.xml, and the
            	// remaining entries go as parameters.
            	Object ID = hash.remove("id");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/favorites/create/"+ID+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("createretweet"))
            {
            	Object ID = hash.remove("id");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/statuses/retweet/"+ID+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("destroyfavorite"))
            {
                Object ID = hash.remove("id");
                results = consumer.accessProtectedResource(OAUTH_HOST+"/1/favorites/destroy/"+ID+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("userprofile"))
            {
                results = consumer.accessProtectedResource(OAUTH_HOST+USER_TIMELINE_URL, accessToken, hash, "GET");
            }
            else if (responseType.equals("follow"))
            {
            	Object screenName = hash.remove("screen_name");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/friendships/create/"+screenName+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("unfollow"))
            {
            	Object screenName = hash.remove("screen_name");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/friendships/destroy/"+screenName+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("block"))
            {
            	Object screenName = hash.remove("screen_name");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/blocks/create/"+screenName+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("unblock"))
            {
            	Object screenName = hash.remove("screen_name");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/blocks/destroy/"+screenName+".xml", accessToken, hash, "POST");
            }
            else if (responseType.equals("reportspam"))
            {
            	results = consumer.accessProtectedResource(OAUTH_HOST+REPORTSPAM_URL, accessToken, hash, "POST");
            }
            else if (responseType.equals("deletetweet"))
            {
            	Object ID = hash.remove("id");
            	results = consumer.accessProtectedResource(OAUTH_HOST+"/1/statuses/destroy/"+ID+".xml", accessToken, hash, "POST");
            }
        }
        // Still null when responseType matched no branch.
        return results;
    }
    
    
    public RequestToken getRequestToken() {
        return requestToken;
    }
    
    /**
     * Set this manually if a valid access token is
     * saved locally (e.g. in local storage). This
     * will bypass the full OAuth handshake.
     * 
     * @param accessToken A valid accessToken.
     */
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
    
    
    /**
     * Returns the text after msg= up to the next double quote, expecting the value to be quoted;
     * either marker missing gives unknown.
     */
    public String naiveParseErrorResponse(String response) {
        int messageIndex;
        
        if ((messageIndex = response.indexOf("msg=")) < 0) {
            return "unknown";
        }
        // Skips the four characters of msg= plus the opening quote. Example: for msg="Bad token"
        // the start lands on B, the next quote ends the value, and the result is Bad token.
        messageIndex += 5;    
        int errorMessageEnd;
        if ((errorMessageEnd = response.indexOf("\"",messageIndex)) < 0) {
            return "unknown";
        }
        return response.substring(messageIndex,errorMessageEnd);
    }
    
    /**
     * Returns the text of the first name element, or unknown if the opening or closing tag is
     * missing.
     */
    public String naiveParseQueryResponse(String response) {
    	int nameIndex;
    	
    	if ((nameIndex = response.indexOf("<name>")) < 0) {
    		return "unknown";
    	}
    	// Skips the six characters of the opening tag: for <name>abc</name> the start is 6, the
    	// end is 9 and the result is abc.
    	nameIndex += 6;    
    	int nameEnd;
    	if ((nameEnd = response.indexOf("</name>",nameIndex)) < 0) {
    		return "unknown";
    	}
    	return response.substring(nameIndex,nameEnd);
    }
    
}
