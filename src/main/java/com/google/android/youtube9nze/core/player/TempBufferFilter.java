package com.google.android.youtube9nze.core.player;

import java.io.File;
import java.io.FilenameFilter;

final class TempBufferFilter
  implements FilenameFilter
{
  final TempFileCleaner cleaner;

  TempBufferFilter(TempFileCleaner paramTempFileCleaner)
  {
    this.cleaner = paramTempFileCleaner;
  }

  // Matches buffer files left over from earlier runs, but not the current one's.
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return (paramString.startsWith("awf")) && (!paramString.startsWith(BufferingMediaPlayer.TEMP_PREFIX)) && (paramString.endsWith(".tmp"));
  }
}
