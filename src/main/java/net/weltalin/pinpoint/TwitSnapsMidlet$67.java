/*
 * Removes the "viewrecord" record store on a worker thread.
 */
package net.weltalin.pinpoint;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class TwitSnapsMidlet$67 extends Thread {
        private final TwitSnapsMidlet midlet;

        public TwitSnapsMidlet$67(TwitSnapsMidlet midlet) {
                this.midlet = midlet;
        }

        public final void run() {
                try {
                        // Opening with create set to true makes sure the store exists, so
                        // deleteRecordStore does not fail on a missing store. It is closed first
                        // because a store that is still open cannot be deleted.
                        this.midlet.recordStore = RecordStore.openRecordStore("viewrecord", true);
                        this.midlet.recordStore.closeRecordStore();
                        RecordStore.deleteRecordStore("viewrecord");
                } catch (RecordStoreException recordstoreexception) {
                        recordstoreexception.printStackTrace();
                } catch (Exception exception) {
                        exception.printStackTrace();
                }
        }
}
