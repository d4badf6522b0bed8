package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.IOException;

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

  /**
   * An exception of the persistent store carrying a type code.
   */
  class PersistentStoreException extends IOException {
    /**
     * Caller-chosen code that is returned unchanged by getType.
     */
    private final int type;

    public PersistentStoreException(String message, int type) {
      super(message);
      this.type = type;
    }

    public int getType() {
      return type;
    }
  }
}
