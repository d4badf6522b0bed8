/*
 * Plays a remote video through the platform media player by downloading it into a temp file and
 * pointing the player at that file. setDataSource only records the source. prepareAsync creates
 * the buffer file, and download callbacks are posted to BufferingHandler on the main looper, which
 * prepares the player once enough bytes and the keyframe index are in. Keyframe offsets map times
 * to byte positions, so seeks and buffering decisions are measured against the contiguous
 * downloaded position. pause and start set a paused flag, and that flag reaches the player only
 * when it is neither preparing nor buffering. Errors, including codes -4000 to -4003, go through
 * onError, which resets the state and deletes the file.
 */
package com.google.android.youtube9nze.core.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.transfer.DownloadTask;
import com.google.android.youtube9nze.core.transfer.TransferException;
import com.google.android.youtube9nze.core.transfer.TransferListener;
import com.google.android.youtube9nze.core.utils.GapTracker;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferingMediaPlayer extends MediaPlayer
  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, TransferListener
{
  // Prefix of this process's buffer files; older files with the "awf" prefix are deleted at startup.
  static final String TEMP_PREFIX = "awf-" + System.currentTimeMillis() + "-";
  /**
   * Holds MP4 and 3GPP, as filled in by the static block; the set cannot be modified.
   */
  public static final Set supportedMimeTypes;
  final ConnectivityReceiver monitor;
  final int bufferLowMillis;
  final int bufferFullMillis;
  DownloadTask downloader;
  Context context;
  Handler handler;
  String bufferPath;
  boolean preparing;
  boolean buffering;
  /**
   * End of the contiguous bytes downloaded from the start of the file; data messages and seeks
   * update it.
   */
  long downloadPosition;
  /**
   * Stays at -1 until the download reports a size.
   */
  long totalSize;
  final GapTracker gaps;
  boolean paused;
  /**
   * Requested seek time in ms, or -1 when none; while it is set, getCurrentPosition reports it.
   */
  int pendingSeek;
  private Uri sourceUri;
  private final Runnable delayedSeek = new DelayedSeekTask(this);
  /**
   * Is -1 after a reset and is set when preparation succeeds; until then seeks only record
   * pendingSeek.
   */
  private int duration;
  MediaPlayer.OnBufferingUpdateListener bufferingListener;
  private MediaPlayer.OnInfoListener infoListener;
  private MediaPlayer.OnPreparedListener preparedListener;
  private MediaPlayer.OnCompletionListener completionListener;
  private MediaPlayer.OnErrorListener errorListener;
  /**
   * Bytes needed before the handler tries to load the index. It starts at 256 KiB (262144) and
   * OffsetsLoader raises or replaces it.
   */
  final AtomicLong bufferThreshold;
  final AtomicBoolean offsetsLoading;
  /**
   * Sorted map from whole seconds to byte offsets, built by OffsetsLoader; null until loaded.
   */
  final AtomicReference offsets;

  public BufferingMediaPlayer(int bufferLowMillis, int bufferFullMillis)
  {
    Preconditions.checkArgument(bufferLowMillis > 0, "bufferLowMillis must be > 0");
    Preconditions.checkArgument(bufferFullMillis > 0, "bufferFullMillis must be > 0");
    this.bufferLowMillis = bufferLowMillis;
    this.bufferFullMillis = bufferFullMillis;
    // The info, completion and error listeners of the platform player are this object, so the
    // public setters below only store the caller's listeners and events pass through this class
    // first.
    super.setOnInfoListener(this);
    super.setOnCompletionListener(this);
    super.setOnErrorListener(this);
    this.bufferThreshold = new AtomicLong(262144L);
    this.offsetsLoading = new AtomicBoolean(false);
    this.offsets = new AtomicReference();
    this.gaps = new GapTracker();
    this.monitor = new ConnectivityReceiver(this);
    L.debug(".*Awful.*");
  }

  @Override
  public final void setDataSource(Context context, Uri uri)
  {
    // A new source drops the previous download, messages and file. The handler is created here, so
    // prepareAsync and the download callbacks depend on this call coming first.
    resetState();
    deleteBufferFile();
    this.context = context;
    this.sourceUri = uri;
    this.handler = new BufferingHandler(this, context.getMainLooper());
  }

  @Override
  public final void reset()
  {
    resetState();
    super.reset();
    deleteBufferFile();
  }

  @Override
  public final void release()
  {
    resetState();
    super.release();
    deleteBufferFile();
  }

  private void resetState()
  {
    this.monitor.unregister();
    this.sourceUri = null;
    this.duration = -1;
    this.totalSize = -1L;
    cancelDownload();
    if (this.handler != null)
      this.handler.removeCallbacksAndMessages(null);
    this.preparing = false;
    this.buffering = false;
    this.pendingSeek = -1;
    this.gaps.clear();
    this.downloadPosition = 0L;
    this.offsetsLoading.set(false);
    this.bufferThreshold.set(262144L);
    this.context = null;
  }

  private void deleteBufferFile() {
    // bufferPath is cleared before the thread starts, so a second call does nothing; the file is
    // deleted on a low-priority thread.
    if (!TextUtils.isEmpty(this.bufferPath))
    {
      L.verbose();
      String path = this.bufferPath;
      this.bufferPath = null;
      Thread deleter = new TempFileDeleter(this, path);
      deleter.setPriority(Thread.MIN_PRIORITY);
      deleter.start();
    }
  }

  void setBuffering(boolean buffering) {
    this.buffering = buffering;
    if (this.infoListener != null)
      this.infoListener.onInfo(this, buffering ? MEDIA_INFO_BUFFERING_START : MEDIA_INFO_BUFFERING_END, 0);
  }

  @Override
  public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
  {
    this.preparedListener = listener;
  }

  @Override
  public final void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener)
  {
    this.bufferingListener = listener;
    // Also registered on the platform player, so that player's own updates reach the listener
    // alongside the handler's percent reports.
    super.setOnBufferingUpdateListener(listener);
  }

  @Override
  public final void setOnInfoListener(MediaPlayer.OnInfoListener listener)
  {
    this.infoListener = listener;
  }

  @Override
  public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
  {
    this.completionListener = listener;
  }

  @Override
  public final void setOnErrorListener(MediaPlayer.OnErrorListener listener)
  {
    this.errorListener = listener;
  }

  @Override
  public final void prepare()
  {
    // Synchronous preparation is not supported; callers use prepareAsync.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void prepareAsync()
  {
    Preconditions.checkNotNull(this.sourceUri);
    try
    {
      // A null directory puts the file in the default temp directory, which is where
      // TempFileCleaner looks for leftovers.
      File file = File.createTempFile(TEMP_PREFIX, ".tmp", null);
      file.deleteOnExit();
      this.bufferPath = file.getAbsolutePath();
      L.verbose();
      // The platform player reads from the local file while the download fills it.
      super.setDataSource(this.bufferPath);
    }
    catch (IOException e)
    {
      // File errors report -4002 and other failures -4001, both as error message 2 through the
      // handler.
      Message.obtain(this.handler, 2, 1, -4002).sendToTarget();
      return;
    }
    catch (Exception e)
    {
      Message.obtain(this.handler, 2, 1, -4001).sendToTarget();
      return;
    }
    // No download is started here.
    this.preparing = true;
    this.monitor.register();
  }

  final void cancelDownload()
  {
    if (this.downloader != null)
    {
      this.downloader.cancel();
      this.downloader = null;
    }
  }

  void startDownload(long position)
  {
    cancelDownload();
    this.downloadPosition = position;
    // When the size is unknown (-1) a download always starts; otherwise it starts only for a
    // position before the last byte.
    if ((this.totalSize == -1L) || (position < this.totalSize - 1L))
    {
      // Downloads run in chunks of 131072 bytes on their own thread and report through the
      // TransferListener methods below.
      this.downloader = new DownloadTask(this.sourceUri.toString(), this.bufferPath, position, 0L, this, 131072, true, true);
      new Thread(this.downloader).start();
    }
  }

  @Override
  public final void pause()
  {
    this.paused = true;
    if (!this.preparing) {
      if (!this.buffering)
        pausePlayback();
    }
  }

  @Override
  public final void start() {
    this.paused = false;
    if (!this.preparing) {
      if (!this.buffering)
        startPlayback();
    }
  }

  /**
   * Reports the requested state while preparing or stalled for buffering, else whether the
   * player plays, so it is false before a start, after a reset and once playback completes.
   */
  @Override
  public final boolean isPlaying() {
    return !this.paused && (this.preparing || this.buffering || super.isPlaying());
  }

  @Override
  public final int getCurrentPosition() {
    int position = 0;
    // Reports a pending seek as the position, and 0 when the platform player throws because of its
    // state.
    if (this.pendingSeek >= 0)
      position = this.pendingSeek;
    else {
      try {
        position = super.getCurrentPosition();
      }
      catch (IllegalStateException e) {
      }
    }
    return position;
  }

  @Override
  public final void seekTo(int msec)
  {
    // Asking again for the same pending target does nothing.
    if (msec != this.pendingSeek)
    {
      this.pendingSeek = msec;
      L.info();
      // Before preparation finishes the target is only stored, and prepareBuffered applies it
      // later.
      if ((!this.preparing) && (this.duration > 0))
      {
        pausePlayback();
        resumeSeek();
      }
    }
  }

  private void resumeSeek()
  {
    // Example: a seek to 95 s takes the offset of the last index entry below second 95 and finds
    // the next undownloaded byte from there. The position just before that gap is posted as
    // available data, so the handler's buffer test applies the seek once enough lies ahead. The
    // download then resumes at the gap.
    long offset = offsetForTime(this.pendingSeek);
    L.verbose();
    long gap = this.gaps.nextGap(offset);
    L.verbose();
    setBuffering(true);
    this.downloadPosition = (gap - 1L);
    cancelDownload();
    onDataAvailable(this.bufferPath, this.downloadPosition);
    startDownload(gap);
  }

  public final void prepareBuffered() {
    // Message 1 can be queued twice (OffsetsLoader and a later data message); only the first
    // prepares.
    if (!this.preparing)
      return;
    try {
      super.prepare();
    }
    catch (Exception e) {
      onError(this, 1, -4001);
      return;
    }
    try {
      this.duration = getDuration();
    }
    catch (IllegalStateException e) {
      release();
      onError(this, 1, -4001);
      return;
    }
    this.offsetsLoading.set(false);
    this.preparing = false;
    if (this.preparedListener != null)
      this.preparedListener.onPrepared(this);
    // A seek requested during preparation is applied first, through the buffered seek path.
    if (this.pendingSeek >= 0)
      resumeSeek();
    else if (this.paused)
      pausePlayback();
    else
      startPlayback();
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    boolean handled = false;
    // This info event is not passed on. It schedules a 50 ms forward seek 250 ms later and
    // replaces any one already pending.
    if ((what == 1) && (extra == 16)) {
      this.handler.removeCallbacks(this.delayedSeek);
      this.handler.postDelayed(this.delayedSeek, 250L);
    }
    else if (this.infoListener != null) {
      handled = this.infoListener.onInfo(mp, what, extra);
    }
    return handled;
  }

  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    if (this.completionListener != null)
      this.completionListener.onCompletion(mp);
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    resetState();
    deleteBufferFile();
    return this.errorListener != null ? this.errorListener.onError(mp, what, extra) : false;
  }

  final void startPlayback()
  {
    super.start();
    // Each start schedules the 1 s periodic check (message 4), which reschedules itself;
    // pausePlayback removes it.
    scheduleSeekCheck();
  }

  final void pausePlayback() {
    this.handler.removeMessages(4);
    super.pause();
  }

  final void scheduleSeekCheck() {
    this.handler.sendMessageDelayed(Message.obtain(this.handler, 4), 1000L);
  }

  // Seeks the underlying player directly, bypassing the buffered seek handling.
  void seekToDirect(int msec) {
    super.seekTo(msec);
  }

  // Whether the underlying player is actually playing, ignoring the paused flag.
  boolean isPlayingDirect() {
    return super.isPlaying();
  }

  /**
   * Example: with index {0: 0, 2: 40000, 4: 90000}, 3500 ms looks at seconds below 3 and gives
   * 40000. Times below 1000 ms give 0, and so does a missing index.
   */
  long offsetForTime(int msec) {
    long offset = 0L;
    SortedMap index = (SortedMap)this.offsets.get();
    if (index != null) {
      SortedMap earlier = index.headMap(msec / 1000);
      if (!earlier.isEmpty())
        offset = ((Integer)index.get(earlier.lastKey())).intValue();
    }
    return offset;
  }

  @Override
  public final void onSize(String url, long size) {
    this.totalSize = size;
    L.verbose();
    // Sources above 96 MiB (100663296 bytes) are refused, on the main thread like every error.
    if (size > 100663296L)
      Message.obtain(this.handler, 2, 1, -4003).sendToTarget();
  }

  @Override
  public final void onDataAvailable(String url, long offset) {
    // Posts to the handler so the range update runs on the main looper.
    this.handler.sendMessage(Message.obtain(this.handler, 3, Long.valueOf(offset)));
  }

  @Override
  public final void onDownloadDone(String url) {
  }

  @Override
  public final void onStatusUpdate(String url, Bundle status) {
    this.handler.sendMessage(Message.obtain(this.handler, 3, Long.valueOf(this.totalSize)));
  }

  @Override
  public final void onDownloadError(String url, TransferException exception) {
    L.warn("download error", exception);
    // Clearing downloader lets the periodic check restart the download later.
    this.downloader = null;
    boolean connected = (this.monitor != null) && (this.monitor.isConnected());
    // Fatal errors and failures while connected are reported. A non-fatal failure without a
    // connection is reported only during preparation; otherwise the periodic check restarts the
    // download later.
    if ((exception.fatal) || connected)
    {
      if ((exception.getCause() instanceof IOException))
      {
        StatFs stat = new StatFs(this.context.getFilesDir().getAbsolutePath());
        // Less than 128 KiB (131072 bytes) free in the app's files directory turns an I/O failure
        // into -4002.
        if ((long)stat.getAvailableBlocks() * stat.getBlockSize() < 131072L)
        {
          Message.obtain(this.handler, 2, 1, -4002).sendToTarget();
          return;
        }
      }
      Message.obtain(this.handler, 2, 1, -4000).sendToTarget();
    }
    else if (this.preparing)
    {
      Message.obtain(this.handler, 2, 1, -4000).sendToTarget();
    }
  }

  static
  {
    HashSet mimeTypes = new HashSet();
    mimeTypes.add("video/mp4");
    mimeTypes.add("video/3gpp");
    supportedMimeTypes = Collections.unmodifiableSet(mimeTypes);

    // Each class load starts a low-priority thread that deletes buffer files left by earlier runs.
    Thread cleaner = new TempFileCleaner();
    cleaner.setPriority(Thread.MIN_PRIORITY);
    cleaner.start();
  }
}
