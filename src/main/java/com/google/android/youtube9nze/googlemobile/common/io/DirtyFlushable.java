/*
 * Single-method interface that CachedFlag implements and RecordStoreProvider extends.
 */
package com.google.android.youtube9nze.googlemobile.common.io;

public interface DirtyFlushable {
  boolean flush(boolean force);
}
