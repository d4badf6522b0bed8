package com.google.android.youtube9nze.googlemobile.common.io;

import com.google.android.youtube9nze.googlemobile.common.AppServices;

/** Mechanism for keeping track of 'flags' in PersistenceStore. */
public abstract class CachedFlag implements DirtyFlushable {
  private final String key;

  protected final PersistentStore store;

  /** True once the value of the flag has been accessed. */
  private boolean accessed = false;
  private boolean cachedValue = false;
  private boolean loaded = false;

  protected CachedFlag(String key) {
    this.key = key;
    this.store = AppServices.getInstance().getPersistentStore();
  }

  /** {@inheritDoc} */
  @Override
  public final synchronized boolean flush(boolean force) {
    // Marks the flag as accessed even when the value was already loaded.
    accessed = true;

    if (!loaded) {
      // A flag is considered set when any entry exists under its key, whatever its content.
      cachedValue = store.getBytes(key) != null;
      loaded = true;
    }

    boolean previousValue = cachedValue;
    cachedValue = true;
    byte[] flagValue = new byte[1];

    // Always writes a one-byte entry and reports success, whatever force is and whatever putBytes
    // returns.
    store.putBytes(key, flagValue);
    return true;
  }
}
