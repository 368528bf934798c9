// Stand-in for the MMAPI RecordControl, which MicroEmulator does not ship: the members that
// TwitSnaps calls.
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;
import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface RecordControl extends Control {
    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord() throws MediaException;

    void commit() throws IOException;
}
