/*
 * Keeps three fixed records in a named RMS record store. The constructor creates the store and
 * pads it to three records, and each read or write opens the store, does one call and closes it
 * again.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * The game's records 1 to 3 in one record store. A record holding the text "0" is empty.
 */
public final class Storage {
   private String name;

   public Storage(String name) {
      this.name = name;
      try {
         RecordStore store = RecordStore.openRecordStore(name, true);
         // Records are numbered from 1 as they are added, so padding to three gives ids 1 to 3 for
         // read and write.
         while(store.getNumRecords() < 3) {
            store.addRecord("0".getBytes(), 0, 1);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void write(int id, byte[] bytes, int offset, int length) throws Exception {
      RecordStore store = RecordStore.openRecordStore(this.name, true);
      try {
         store.setRecord(id, bytes, offset, length);
      } finally {
         store.closeRecordStore();
      }

   }

   public final byte[] read(int id) throws Exception {
      RecordStore store = RecordStore.openRecordStore(this.name, true);
      try {
         return store.getRecord(id);
      } finally {
         store.closeRecordStore();
      }

   }
}
