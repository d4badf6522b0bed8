package com.google.android.youtube9nze.core.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.youtube9nze.core.L;

/**
 * Runs buffering events on the main looper: 1 prepare, 2 error (arg1, arg2), 3 data up to a byte
 * offset, 4 periodic position check.
 */
final class BufferingHandler extends Handler
{
  final BufferingMediaPlayer player;

  BufferingHandler(BufferingMediaPlayer paramBufferingMediaPlayer, Looper paramLooper)
  {
    super(paramLooper);
    this.player = paramBufferingMediaPlayer;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
    case 1:
      this.player.prepareBuffered();
      break;
    case 2:
      this.player.onError(this.player, paramMessage.arg1, paramMessage.arg2);
      break;
    case 3:
      long l1 = ((Long)paramMessage.obj).longValue();
      // addRange returns the end of the contiguous downloaded range, which can pass the new offset
      // when an existing range is joined.
      long l2 = this.player.gaps.addRange(this.player.downloadPosition, l1);
      this.player.downloadPosition = l2;
      if (l2 > l1) {
        String gapMessage = "filled gap, downloading from " + (l2 + 1L);
        L.verbose();
        this.player.startDownload(l2 + 1L);
      }
      // Percentage of the file downloaded. totalSize is -1 until onSize, which makes this value
      // negative before then.
      int i = (int)(100L * l2 / (this.player.totalSize - 1L));
      if (this.player.bufferingListener != null)
        this.player.bufferingListener.onBufferingUpdate(this.player, i);
      if (this.player.preparing) {
        // Waits until the data passes the threshold or the file ends, and while offsets are
        // loading.
        if ((this.player.offsetsLoading.get()) || ((l2 <= this.player.bufferThreshold.get()) && (l2 < this.player.totalSize - 1L)))
          break;
        if (this.player.offsets.get() == null) {
          this.player.offsetsLoading.set(true);
          new OffsetsLoader(this.player).start();
        }
        else {
          String startMessage = "start buffer full " + l2;
          L.info();
          this.player.handler.sendEmptyMessage(1);
        }
      }
      else if (this.player.buffering) {
        // Buffering ends once the data covers bufferFullMillis past the current position or
        // reaches the end of the file.
        if ((l2 > this.player.offsetForTime(this.player.getCurrentPosition() + this.player.bufferFullMillis)) || (l2 >= this.player.totalSize - 1L))
        {
          String fullMessage = "full buffer at " + l2;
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
      else if ((this.player.monitor.isOnCellular()) && (l2 > this.player.offsetForTime(this.player.getCurrentPosition() + 90000))) {
        // Stop downloading far ahead of the playback position.
        L.info();
        this.player.cancelDownload();
      }
      break;
    case 4:
      // Schedules the next check first, so the loop continues every second while playing.
      this.player.scheduleSeekCheck();
      int j = this.player.getCurrentPosition();
      if (this.player.downloader == null) {
        // With no download running, it resumes once the data is less than 30 seconds ahead.
        j += 30000;
        long l3 = this.player.offsetForTime(j);
        if (this.player.downloadPosition < l3) {
          L.info();
          this.player.startDownload(this.player.downloadPosition);
        }
      } else {
        long l3 = this.player.offsetForTime(j + this.player.bufferLowMillis);
        if ((this.player.downloadPosition < l3) && (this.player.downloadPosition < this.player.totalSize - 1L)) {
          String lowMessage = "low buffer at " + this.player.downloadPosition;
          L.info();
          this.player.setBuffering(true);
          // Playback pauses only when online; offline, a low buffer becomes error -4000.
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
