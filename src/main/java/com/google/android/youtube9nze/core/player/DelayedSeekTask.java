/*
 * Moves the player 50 ms forward with a buffered seek; BufferingMediaPlayer posts it 250 ms after
 * a particular info event.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.L;

final class DelayedSeekTask
  implements Runnable
{
  final BufferingMediaPlayer player;

  DelayedSeekTask(BufferingMediaPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void run()
  {
    L.notice("delayed short seek");
    this.player.seekTo(this.player.getCurrentPosition() + 50);
  }
}
