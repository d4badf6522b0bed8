/*
 * Saves and reads each key's bytes as a file named by the key inside dir. Both methods lock the
 * store, so one instance never reads a file while it is writing it.
 */
package com.google.android.youtube9nze.googlemobile.common.io;

import com.google.android.youtube9nze.googlemobile.common.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A persistent store that keeps each record in a file of its own under one directory. */
public final class FilePersistentStore extends PersistentStoreBase {
  private final File dir;

  public FilePersistentStore(File dir) {
    this.dir = dir;
  }

  @Override
  public synchronized int saveBytes(byte[] data, String key) {
    try {
      dir.mkdirs();
      Files.write(new File(dir, key).toPath(), data);
      // The count written, or 0 on failure, which a zero-length save also returns.
      return data.length;
    } catch (IOException ex) {
      ExceptionLogger.log("FLASH", ex);
      return 0;
    }
  }

  @Override
  public synchronized byte[] getCachedBytes(String key) {
    File file = new File(dir, key);
    try {
      return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    } catch (IOException ex) {
      ExceptionLogger.log("FLASH", ex);
      return null;
    }
  }
}
