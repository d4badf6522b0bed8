/*
 * A lazily created process-wide singleton; instance is synchronized so concurrent first calls
 * create only one object, and getInstance is another name for it. The store keeps its files in a
 * googlemobile directory under java.io.tmpdir.
 */
package com.google.android.youtube9nze.googlemobile.common;

import com.google.android.youtube9nze.googlemobile.common.io.FilePersistentStore;
import com.google.android.youtube9nze.googlemobile.common.io.PersistentStore;

import java.io.File;

/** Hands out the services shared by the whole library: the system clock and the persistent store. */
public final class AppServices {
  private static AppServices instance;

  /**
   * Reads System.currentTimeMillis on each call to now.
   */
  private final Clock clock = System::currentTimeMillis;
  private final PersistentStore persistentStore =
      new FilePersistentStore(new File(System.getProperty("java.io.tmpdir"), "googlemobile"));

  private AppServices() {
  }

  public static synchronized AppServices instance() {
    if (instance == null) {
      instance = new AppServices();
    }
    return instance;
  }

  public static AppServices getInstance() {
    return instance();
  }

  public Clock getClock() {
    return clock;
  }

  public PersistentStore getPersistentStore() {
    return persistentStore;
  }
}
