package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.IOException;

/**
 * An exception of the persistent store carrying a type code.
 */
public class PersistentStore$PersistentStoreException extends IOException {
  /**
   * Caller-chosen code that is returned unchanged by getType.
   */
  private final int type;

  public PersistentStore$PersistentStoreException(String message, int type) {
    super(message);
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
