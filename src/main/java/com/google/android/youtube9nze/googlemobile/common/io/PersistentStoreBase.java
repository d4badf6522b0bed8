package com.google.android.youtube9nze.googlemobile.common.io;

/**
 * Base implementation of the {@link PersistentStore} interface that keeps keyed entries in a
 * {@link PreferencesStore}.
 */
public abstract class PersistentStoreBase implements PersistentStore {
  /**
   * Every keyed entry lives in one preferences record, which is written out only by flush.
   */
  private final PreferencesStore delegate = new PreferencesStore(this);

  /** {@inheritDoc} */
  @Override
  public final void flush() {
    delegate.save();
  }

  /** {@inheritDoc} */
  @Override
  public final boolean putBytes(String key, byte[] v) {
    return delegate.putEntry(key, v);
  }

  /** {@inheritDoc} */
  @Override
  public final byte[] getBytes(String key) {
    return delegate.getEntry(key);
  }
}
