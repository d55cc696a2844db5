/*
 * Persists string settings in one RMS record store, each record held as "#key#value". getParam
 * scans every record and returns the text after the marker. setParam rewrites the matching records
 * or appends a new one through addParam. Each call opens and then closes the store, and the static
 * store field only holds it between those steps.
 */
package com.dortavex.template;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ParamStore {

    private static String recordStoreName = "loveSMS_" + "11";
    private static RecordStore store = null;

    /**
     * When no record matches, the result is "0" for Hscore, null for PN and "" otherwise. Keys
     * compare case-insensitively only for these defaults, not in the record search. If several
     * records match, the last one wins, and a store error returns null.
     */
    public static String getParam(String key) {
        String s = "";
        if (key.equalsIgnoreCase("Hscore")) {
            s = "0";
        } else {
            if (key.equalsIgnoreCase("PN")) {
                s = null;
            }
        }
        try {
            store = RecordStore.openRecordStore(recordStoreName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String marker = "#" + key + "#";
                byte buffer[] = store.getRecord(i);
                String record = new String(buffer);
                if (record.indexOf(marker) >= 0) {
                    // Everything after the marker is the value; record "#uniqueID#42" with key
                    // uniqueID gives "42".
                    s = record.substring(record.indexOf(marker) + marker.length());
                }
            }
            store.closeRecordStore();
            return s;
        } catch (RecordStoreException rse) {
            return null;
        }
    }

    /**
     * Returns "" on success, or the message of the store error.
     */
    public static String setParam(String key, String val) {
        System.out.println("Set param " + key + " val = " + val);
        String s = "";
        try {
            store = RecordStore.openRecordStore(recordStoreName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String marker = "#" + key + "#";
                byte buffer[] = store.getRecord(i);
                String record = new String(buffer);
                if (record.indexOf(marker) >= 0) {
                    // Every record containing the marker is overwritten, not only the first.
                    s = "#" + key + "#" + val;
                    store.setRecord(i,
                            s.getBytes(), 0, s.getBytes().length);
                }
            }
            store.closeRecordStore();
            // No existing record was updated: add a new one
            if (s.length() == 0) {
                return addParam(key, val);
            }
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

    private static String addParam(String key, String val) {
        try {
            store = RecordStore.openRecordStore(recordStoreName, true);
            String s = "#" + key + "#" + val;
            store.addRecord(s.getBytes(), 0, s.getBytes().length);
            store.closeRecordStore();
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }
}
