/*
 * Keeps keyed byte arrays in a Hashtable that is loaded lazily from one record, PREFS_ID, through
 * getCachedBytes and written back with saveBytes. putEntry and getEntry call load first, and save
 * writes only after putEntry has set dirty. The record holds an unsigned-short count, then for
 * each entry a UTF key, an unsigned-short length and the bytes.
 */
package com.google.android.youtube9nze.googlemobile.common.io;

import com.google.android.youtube9nze.googlemobile.common.ExceptionLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Lightweight preference store. Keeps key-value entries serialized in a single record of the persistent store.
 */
public final class PreferencesStore {
  /**
   * MAX_ENTRIES times BUFFER_ADD gives the fixed record size: 20 * 100 = 2000 bytes.
   */
  private static final int MAX_ENTRIES = 20;
  private static final int BUFFER_ADD = 100;
  private static final String PREFS_ID = "Preferences";
  private final PersistentStore store;
  private Hashtable entries = null;
  private boolean dirty = false;

  /**
   * Constructs a <code>PreferencesStore</code> based on the given <code>store</code>.
   */
  public PreferencesStore(PersistentStore store) {
    this.store = store;
  }

  private static Hashtable parseEntries(byte[] data) {
    DataInput in = new DataInputStream(new ByteArrayInputStream(data));
    Hashtable ret = new Hashtable();
    try {
      // The count bounds the loop, so zero padding after the entries is never read. A truncated
      // record ends the loop through IOException and keeps the entries parsed so far.
      int count = in.readUnsignedShort();
      for (int i = 0; i < count; ++i) {
        String key = in.readUTF();
        byte[] value = new byte[in.readUnsignedShort()];
        in.readFully(value);
        ret.put(key, value);
      }
    } catch (IOException ex) {
      ExceptionLogger.log("FLASH", ex);
    }
    return ret;
  }

  private synchronized void load() {
    if (entries == null) {
      byte[] data = store.getCachedBytes(PREFS_ID);
      if (data != null) {
        entries = parseEntries(data);
      } else {
        // With no record yet, a zero-filled 2000-byte record is written; a later parse reads its
        // count as 0 and gives an empty table.
        store.saveBytes(new byte[MAX_ENTRIES * BUFFER_ADD], PREFS_ID);
        entries = new Hashtable();
      }
      dirty = false;
    }
  }

  public synchronized void save() {
    if (!dirty) {
      return;
    }
    try {
      Hashtable localEntries = entries;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutput out = new DataOutputStream(bytes);
      byte[] value;
      // The 16-bit count matches the readUnsignedShort in parseEntries.
      out.writeShort(localEntries.size());
      for (Enumeration e = localEntries.keys(); e.hasMoreElements();) {
        String key = (String) e.nextElement();
        value = (byte[]) localEntries.get(key);
        if (value == null) {
          value = new byte[0];
        }
        out.writeUTF(key);
        out.writeShort(value.length);
        out.write(value);
      }
      value = bytes.toByteArray();
      // Pad small records to the fixed record size.
      if (value.length <= MAX_ENTRIES * BUFFER_ADD) {
        // Records over 2000 bytes skip this step and are saved at their exact length.
        byte[] tempValue = new byte[MAX_ENTRIES * BUFFER_ADD];
        System.arraycopy(value, 0, tempValue, 0, value.length);
        value = tempValue;
      }
      store.saveBytes(value, PREFS_ID);
    } catch (IOException ex) {
      ExceptionLogger.log("FLASH", ex);
    }
    // dirty is cleared even when the write failed, so later saves do nothing until another
    // putEntry.
    dirty = false;
  }

  public synchronized boolean putEntry(String key, byte[] v) {
    boolean found = true;
    load();
    dirty = true;
    if (v == null) {
      // found is false only when removing an absent key; every put returns true.
      if (entries.remove(key) == null) {
        found = false;
      }
    } else {
      entries.put(key, v);
    }
    return found;
  }

  public synchronized byte[] getEntry(String key) {
    load();
    return (byte[]) entries.get(key);
  }
}
