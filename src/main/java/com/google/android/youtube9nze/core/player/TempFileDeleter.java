package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.L;

import java.io.File;

/**
 * Deletes one buffer file off the calling thread; a failed delete is ignored.
 */
final class TempFileDeleter extends Thread
{
  final String path;
  final BufferingMediaPlayer player;

  TempFileDeleter(BufferingMediaPlayer paramBufferingMediaPlayer, String paramString)
  {
    this.player = paramBufferingMediaPlayer;
    this.path = paramString;
  }

  @Override
  public final void run()
  {
    new File(this.path).delete();
    L.verbose();
  }
}
