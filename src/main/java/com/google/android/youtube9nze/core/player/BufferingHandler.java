/*
 * Runs the buffering player's state machine on the main looper, driven by message codes. 1
 * prepares the player, 2 reports an error with arg1 and arg2, 3 records downloaded data up to an
 * offset, and 4 is the periodic playback check. Data messages move the contiguous download
 * position forward and report a percentage. They start preparation once enough is buffered and the
 * keyframe index is loaded, leave buffering once enough lies ahead, and stop the download on
 * cellular when it is far ahead. The periodic check restarts a stopped download, or enters
 * buffering when playback nears the downloaded end.
 */
package com.google.android.youtube9nze.core.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.youtube9nze.core.L;

final class BufferingHandler extends Handler
{
  final BufferingMediaPlayer player;

  BufferingHandler(BufferingMediaPlayer player, Looper looper)
  {
    super(looper);
    this.player = player;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    case 1:
      this.player.prepareBuffered();
      break;
    case 2:
      this.player.onError(this.player, message.arg1, message.arg2);
      break;
    case 3:
      long offset = ((Long)message.obj).longValue();
      long end = this.player.gaps.addRange(this.player.downloadPosition, offset);
      this.player.downloadPosition = end;
      if (end > offset) {
        L.verbose();
        this.player.startDownload(end + 1L);
      }
      // Example: end 499 of a 1000 byte file gives 100 * 499 / 999 = 49 percent.
      int percent = (int)(100L * end / (this.player.totalSize - 1L));
      if (this.player.bufferingListener != null)
        this.player.bufferingListener.onBufferingUpdate(this.player, percent);
      if (this.player.preparing) {
        // Waits while the index is loading, or while no more than bufferThreshold bytes are in and
        // the file is not yet complete.
        if ((this.player.offsetsLoading.get()) || ((end <= this.player.bufferThreshold.get()) && (end < this.player.totalSize - 1L)))
          break;
        if (this.player.offsets.get() == null) {
          this.player.offsetsLoading.set(true);
          new OffsetsLoader(this.player).start();
        }
        else {
          L.info();
          this.player.handler.sendEmptyMessage(1);
        }
      }
      else if (this.player.buffering) {
        // Leaves buffering once the data reaches bufferFullMillis past the current position, or
        // the whole file is in.
        if ((end > this.player.offsetForTime(this.player.getCurrentPosition() + this.player.bufferFullMillis)) || (end >= this.player.totalSize - 1L))
        {
          L.info();
          this.player.setBuffering(false);
          if (this.player.pendingSeek >= 0) {
            this.player.seekToDirect(this.player.pendingSeek);
            this.player.pendingSeek = -1;
          }
          if (!this.player.paused)
            this.player.startPlayback();
        }
      }
      else if ((this.player.monitor.isOnCellular()) && (end > this.player.offsetForTime(this.player.getCurrentPosition() + 90000))) {
        // Stop downloading far ahead of the playback position.
        L.info();
        this.player.cancelDownload();
      }
      break;
    case 4:
      this.player.scheduleSeekCheck();
      int position = this.player.getCurrentPosition();
      if (this.player.downloader == null) {
        // With no download running, a restart is needed only when less than 30 seconds of data
        // lies ahead.
        position += 30000;
        long needed = this.player.offsetForTime(position);
        if (this.player.downloadPosition < needed) {
          L.info();
          this.player.startDownload(this.player.downloadPosition);
        }
      } else {
        // While a download runs, buffering starts once less than bufferLowMillis of data lies
        // ahead.
        long needed = this.player.offsetForTime(position + this.player.bufferLowMillis);
        if ((this.player.downloadPosition < needed) && (this.player.downloadPosition < this.player.totalSize - 1L)) {
          L.info();
          this.player.setBuffering(true);
          // Only a player that is really playing gets paused; without a connection, the stall is
          // reported as error -4000 instead.
          if (this.player.isPlayingDirect())
            if (this.player.monitor.isConnected())
              this.player.pausePlayback();
            else
              Message.obtain(this.player.handler, 2, 1, -4000).sendToTarget();
        }
      }
      break;
    }
  }
}
