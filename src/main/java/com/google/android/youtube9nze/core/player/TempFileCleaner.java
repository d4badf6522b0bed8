/*
 * Deletes buffer files that earlier runs left in the system temp directory; list returns null when
 * the directory cannot be read, and then nothing is deleted.
 */
package com.google.android.youtube9nze.core.player;

import java.io.File;

final class TempFileCleaner extends Thread
{
  @Override
  public final void run()
  {
    File tempDir = new File(System.getProperty("java.io.tmpdir"));
    String[] names = tempDir.list(new TempBufferFilter(this));
    if (names != null)
      for (String name : names)
        new File(tempDir, name).delete();
  }
}
