package com.google.android.youtube9nze.googlemobile.common.io;

/** The store used to remember whether HTTP works. */
public abstract class HttpWorksStore extends CachedFlag implements RecordStoreProvider {
  protected HttpWorksStore() {
    // All instances share the single store key "HttpWorks".
    super("HttpWorks");
  }
}
