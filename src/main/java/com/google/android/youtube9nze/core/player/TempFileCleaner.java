package com.google.android.youtube9nze.core.player;

import java.io.File;

/**
 * Deletes leftover buffer files from the temp directory; list returns null if the directory can't
 * be read.
 */
final class TempFileCleaner extends Thread
{
  @Override
  public final void run()
  {
    File localFile = new File(System.getProperty("java.io.tmpdir"));
    String[] arrayOfString = localFile.list(new TempBufferFilter(this));
    if (arrayOfString != null)
      for (String str : arrayOfString)
        new File(localFile, str).delete();
  }
}
