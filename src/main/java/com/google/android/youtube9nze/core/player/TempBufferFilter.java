package com.google.android.youtube9nze.core.player;

import java.io.File;
import java.io.FilenameFilter;

final class TempBufferFilter
  implements FilenameFilter
{
  final TempFileCleaner cleaner;

  TempBufferFilter(TempFileCleaner cleaner)
  {
    this.cleaner = cleaner;
  }

  // Matches buffer files left over from earlier runs, but not the current one's.
  @Override
  public final boolean accept(File dir, String name)
  {
    return (name.startsWith("awf")) && (!name.startsWith(BufferingMediaPlayer.TEMP_PREFIX)) && (name.endsWith(".tmp"));
  }
}
