package com.google.android.youtube9nze.googlemobile.common.io;

/** Provider of record stores. */
public interface RecordStoreProvider extends DirtyFlushable {
  /**
   * When create is false the store might not be created if it is missing.
   */
  RecordStore open(String name, boolean create);
}
