/*
 * Keeps two in-memory Hashtables: saveBytes and getCachedBytes share the transient one, and
 * putBytes and getBytes share the persistent one. Because flush does nothing, no data outlives the
 * object.
 */
package com.google.android.youtube9nze.googlemobile.common.io;

import java.util.Hashtable;

/**
 * Simulated persistent store by providing it volatile memory storage.
 */
public final class MemoryStore implements PersistentStore {
  private final Hashtable persistentEntries = new Hashtable();
  private Hashtable transientEntries = new Hashtable();

  /** {@inheritDoc} */
  @Override
  public synchronized int saveBytes(byte[] b, String key) {
    // A null array is stored as an empty one, so the returned length is 0.
    if (b == null) {
      b = new byte[0];
    }
    transientEntries.put(key, b);
    return b.length;
  }

  /** {@inheritDoc} */
  @Override
  public void flush() {
    // do nothing.
  }

  /** {@inheritDoc} */
  @Override
  public boolean putBytes(String key, byte[] v) {
    // A null value removes the key, since Hashtable rejects null values.
    if (v == null) {
      persistentEntries.remove(key);
    } else {
      persistentEntries.put(key, v);
    }
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public byte[] getBytes(String key) {
    return (byte[]) persistentEntries.get(key);
  }

  /** {@inheritDoc} */
  @Override
  public byte[] getCachedBytes(String key) {
    return (byte[]) transientEntries.get(key);
  }
}
