/*
 * Builds the keyframe index from the buffer file on its own thread and decides whether preparation
 * can start. On success, the threshold becomes the byte offset of bufferFullMillis. Preparation
 * (message 1) is posted if the download has already reached that offset; otherwise a later data
 * message triggers it. offsetsLoading is cleared on every exit so the handler can try again.
 */
package com.google.android.youtube9nze.core.player;

import android.os.Message;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.player.mp4.KeyframeIndex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class OffsetsLoader extends Thread
{
  final BufferingMediaPlayer player;

  OffsetsLoader(BufferingMediaPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void run() {
    try {
      try (InputStream in = new FileInputStream(this.player.bufferPath)) {
        this.player.offsets.set(KeyframeIndex.buildKeyframeIndex(in));
      }
      this.player.bufferThreshold.set(this.player.offsetForTime(this.player.bufferFullMillis));
      if (this.player.downloadPosition < this.player.bufferThreshold.get()) {
        L.info();
      } else {
        L.info();
        this.player.handler.sendEmptyMessage(1);
      }
    } catch (IOException e) {
      // Not enough data yet; retry once more has been downloaded.
      this.player.offsets.set(null);
      // Example: a threshold of 262144 becomes 524288, so the handler waits for that many bytes
      // before the next attempt.
      this.player.bufferThreshold.addAndGet(262144L);
      L.notice("failed to read offsets, will retry");
    } catch (RuntimeException e) {
      // A file whose tracks cannot be indexed fails preparation (-4001) instead of the process.
      Message.obtain(this.player.handler, 2, 1, -4001).sendToTarget();
    } finally {
      this.player.offsetsLoading.set(false);
    }
  }
}
