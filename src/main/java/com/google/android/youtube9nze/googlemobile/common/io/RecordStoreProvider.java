package com.google.android.youtube9nze.googlemobile.common.io;

/** Provider of record stores. */
public interface RecordStoreProvider extends DirtyFlushable {
  /** Opens a connection to the url, for writing a request body when post is true. */
  RecordStore open(String url, boolean post);
}
