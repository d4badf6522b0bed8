/*
 * Deletes one buffer file on its own thread, away from the caller's thread; the result of delete
 * is not checked, so a failed delete goes unreported.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.L;

import java.io.File;

final class TempFileDeleter extends Thread
{
  final String path;
  final BufferingMediaPlayer player;

  TempFileDeleter(BufferingMediaPlayer player, String path)
  {
    this.player = player;
    this.path = path;
  }

  @Override
  public final void run()
  {
    new File(this.path).delete();
    L.verbose();
  }
}
