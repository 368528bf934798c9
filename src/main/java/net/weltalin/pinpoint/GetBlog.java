/*
 * Fetches a list of shared pictures from a web page on a background thread and hands the parsed
 * items to the midlet. The constructor stores the query, and start runs fetch on a new thread.
 * fetch POSTs either a search term or a user name, reads the whole reply into response, and
 * reports connection errors through the midlet's alert methods. It then cuts the reply item by
 * item, taking the user name, time, description, view count and a mini URL, and derives two
 * thumbnail URLs from that mini URL. When the loop ends without error, the seven public vectors go
 * to display_blog.
 */
package net.weltalin.pinpoint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class GetBlog implements Runnable {

    private TwitSnapsMidlet midlet;
    private String searchText;
    /**
     * Parallel lists indexed by item: title holds the user name, date the time text, data the
     * description, urls the mobile thumbnail URL, views the count, commenturl the raw mini URL and
     * miniurlsvector the small thumbnail URL.
     */
    public Vector title = new Vector();
    public Vector date = new Vector();
    public Vector data = new Vector();
    public Vector urls = new Vector();
    public Vector views = new Vector();
    public Vector commenturl = new Vector();
    public Vector miniurlsvector = new Vector();
    /**
     * Whole reply body; stays null when the request fails, which makes fetch stop before parsing.
     */
    private String response;
    private boolean isSearch;
    private boolean isUser;
    private String user;
    
    /**
     * isUser only counts when isSearch is false; then the user name replaces the search term as
     * the request body.
     */
    public GetBlog(TwitSnapsMidlet midlet,String searchText, boolean isSearch, String user, boolean isUser) {
        this.midlet = midlet;
        this.searchText = searchText;
        this.isSearch = isSearch;
        this.user = user;
        this.isUser=isUser;

    }

    public void run() {

        try {
            fetch();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Runs fetch on a new thread so the caller is not blocked by network IO; the midlet callbacks
     * therefore run on that thread.
     */
    public void start() {
        Thread t = new Thread(this);
        try {
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetch() throws IOException {
        InputStream inputStream = null;
        HttpConnection c = null;
        String url ="http://www.pictureboard.example/mobile/publictimeline.php";
        OutputStream oos=null;
        // Starts with a space, so a search body reads a space, search= and the encoded text. In
        // user mode it is replaced whole: user " abc " gives user=abc, trimmed but not
        // URL-encoded.
        String parameters=" ";
        StringBuffer sb = new StringBuffer();

        try {

        parameters+="search="+TwitSnapsMidlet.urlEncode(searchText);
        if(!isSearch && isUser)
        {
            sb.append("user=");
            sb.append(user.trim());
            parameters=sb.toString();
        }
                
        c = (HttpConnection) Connector.open(url);
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length comes from the same getBytes conversion that is written, so header and
            // body agree; user=abc gives 8.
            c.setRequestProperty("Content-Length", Integer.toString(parameters.getBytes().length));
            oos=c.openOutputStream();
            oos.write(parameters.getBytes());
            inputStream = c.openInputStream();
            // A length of -1 means the server sent none, so the body is read byte by byte until
            // end of stream instead of with one readFully.
            int length = (int) c.getLength();
            int nextByte = 0;
            ByteArrayOutputStream bout = null;
            DataInputStream diStream = null;
            System.out.println("length: " + length);
            if (length != -1) {
                byte incomingData[] = new byte[length];
                diStream = new DataInputStream(inputStream);
                diStream.readFully(incomingData);
                response = new String(incomingData).trim();
            } //  end if
            else {
                bout = new ByteArrayOutputStream();
                while ((nextByte = inputStream.read()) != -1) {
                    bout.write(nextByte);
                } // end while
                // Convert to the desired output - in this case, we want a
                // string
                response = new String(bout.toByteArray());
                bout.close();

            } // end else
            System.out.println("response of get blog: " + response);


        } catch (SecurityException se) {
            midlet.security();
            se.printStackTrace();
        } catch (ConnectionNotFoundException ce) {
            midlet.connntfound();
            ce.printStackTrace();
        } catch (IOException ie) {
            midlet.IOExcep();
            ie.printStackTrace();

        } catch (Exception e) {
            // Any other failure reports result 1 and leaves response unset by this request.
            midlet.result(1);
            System.err.println("Error: " + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
             if(oos != null){
                oos.close();
            }
        }

        // A failed fetch has shown its alert and parses nothing. A body of exactly "false"
        // reports result 2 and parses no items.
        if(response == null){
            return;
        }
        if(response.compareTo("false")==0){
            midlet.result(2);
            return;
        }

        try {
            
            // idx2 points past the six characters of <item> and idx3 at </item>. After each item
            // the response is cut just past </item>, which is seven characters, so the next search
            // starts at the following item. The loop runs while a closing tag remains, since idx2
            // is never below 5.
            int idx1 = response.indexOf("<item>");
            int idx2 = idx1+6;
            int idx3 = response.indexOf("</item>");
            while(idx2>=0 && idx3>=0){
                String newString = response.substring(idx2, idx3);
                System.out.println("substring: "+newString);
                System.out.println("index of usrname: "+newString.indexOf("<time>"));
                System.out.println("index of usrname: "+newString.indexOf("</time>"));
                // Each start offset adds the opening tag's length: 10 for username, 6 for time, 13
                // for description. A missing tag makes substring throw
                // StringIndexOutOfBoundsException, which ends parsing with result 1 and skips
                // display_blog.
                title.addElement(newString.substring(newString.indexOf("<username>")+10,newString.indexOf("</username>")));
                System.out.println("title: "+newString.substring(newString.indexOf("<username>")+10,newString.indexOf("</username>")));
                try{
                // Keeps the time text up to the word America; if that word is absent, indexOf
                // gives -1, substring throws and the date becomes --.
                date.addElement(newString.substring(newString.indexOf("<time>")+6,newString.indexOf("America")));
                }
                catch(Exception ex){
                    date.addElement("--");
                }
                data.addElement(newString.substring(newString.indexOf("<description>")+13, newString.indexOf("</description>")));
                views.addElement(newString.substring(newString.indexOf("<views>")+"<views>".length(),newString.indexOf("</views>")));
                String sName = newString.substring(newString.indexOf("<snapname>")+"<snapname>".length(),newString.indexOf("</snapname>"));
                // Names ending in .jpeg, .JPG, .png or .gif get their last extension swapped for
                // .jpg, so a.png becomes a.jpg; other names, including .jpg, pass unchanged.
                if(sName.endsWith(".jpeg") || sName.endsWith(".JPG") || sName.endsWith(".png") || sName.endsWith(".gif")){
                    int finalDotOffset = sName.lastIndexOf('.');
                    sName = sName.substring(0, finalDotOffset);
                    sName = sName + ".jpg";
                }
                System.out.println("image name: "+sName);
                String cUrl = newString.substring(newString.indexOf("<mini>")+"<mini>".length(),newString.indexOf("</mini>"));
                commenturl.addElement(cUrl);
                // Both thumbnail URLs keep the mini URL up to its first /mini and add a folder
                // plus the image name: h/mini/7 with a.jpg gives h/share/thumbnail/a.jpg here and
                // h/share/mobilethumb/a.jpg below.
                String miniUrl = cUrl.substring(0,cUrl.indexOf("/mini"))+"/share/thumbnail/";
                miniUrl = miniUrl+sName;
                miniurlsvector.addElement(miniUrl);

                
                String urlPath = cUrl.substring(0,cUrl.indexOf("/mini"))+"/share/mobilethumb/";
                urlPath = urlPath+sName;
                urls.addElement(urlPath);
                response = response.substring(idx3+7);
                idx1 = response.indexOf("<item>");
                idx2 = idx1+6;
                idx3 = response.indexOf("</item>");
                System.out.println("idx1: "+idx2);
                System.out.println("idx2: "+idx3);

            }
        // Reached only when every item parsed; the vectors themselves are handed over, so the
        // midlet and this object refer to the same lists.
        midlet.display_blog(title,date,data,urls,miniurlsvector,views,commenturl);
        }catch (StringIndexOutOfBoundsException se){
            midlet.result(1);
            se.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
}
