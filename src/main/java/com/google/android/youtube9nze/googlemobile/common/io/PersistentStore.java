package com.google.android.youtube9nze.googlemobile.common.io;

/**
 * An abstraction for non-volatile storage.
 */
public interface PersistentStore {
  /** Saves <code>data</code> under <code>key</code> and returns the number of bytes saved. */
  int saveBytes(byte[] data, String key);

  /**
   * Writes any pending state to non-volatile storage.
   */
  void flush();

  /** Puts a persistent entry to the store with the specified <code>key</code>. */
  boolean putBytes(String key, byte[] v);

  /** Get bytes from persistent store. */
  byte[] getBytes(String key);

  /** Returns the bytes saved with {@link #saveBytes(byte[], String)} under <code>key</code>. */
  byte[] getCachedBytes(String key);
}
