/*
 * Decides whether autoplay may go on. It switches autoplay off for good once a restricted owner's
 * video is autoplayed, or once moderated autoplays come too often. recordAutoplay updates the
 * state, isAllowed reads it, and notifyRestricted shows a toast once autoplay is disabled. Nothing
 * in the class turns it back on.
 */
package com.google.android.youtube9nze.core.player;

import android.content.Context;
import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.utils.Clock;
import com.google.android.youtube9nze.core.utils.Preconditions;
import com.google.android.youtube9nze.core.utils.Util;

import java.util.LinkedList;

public final class AutoplayRateLimiter
{
  private final Context context;
  private final Clock clock;
  private boolean allowed;
  /**
   * Times of recent moderated autoplays from the clock, oldest first.
   */
  private final LinkedList recentPlays;

  public AutoplayRateLimiter(Context context, Clock clock)
  {
    this.context = Preconditions.checkNotNull(context, "context can't be null");
    this.clock = Preconditions.checkNotNull(clock, "clock can't be null");
    this.allowed = true;
    this.recentPlays = new LinkedList();
  }

  public final void recordAutoplay(Video video) {
    if (this.allowed)
      if (Util.isRestrictedOwner(video.owner))
      {
        this.allowed = false;
        this.recentPlays.clear();
      }
      else if (video.moderatedAutoplay)
      {
        // More than three moderated autoplays within an hour disables autoplay.
        long now = this.clock.now();
        this.recentPlays.addLast(Long.valueOf(now));
        long cutoff = now - 3600000L;
        // The list cannot run empty here, since the time just added is not below the cutoff.
        while (((Long)this.recentPlays.getFirst()).longValue() < cutoff)
          this.recentPlays.removeFirst();
        // Example: plays at 0, 10, 20 and 30 minutes leave four entries within the hour, so the
        // fourth play disables autoplay. A play at 70 minutes instead of 30 would first drop the
        // one at 0.
        if (this.recentPlays.size() > 3)
        {
          this.allowed = false;
          this.recentPlays.clear();
        }
      }
  }

  public final boolean isAllowed()
  {
    return this.allowed;
  }

  public final void notifyRestricted() {
    if (!this.allowed)
      Util.showToast(this.context, R.string.autoplay_restriction, Toast.LENGTH_LONG);
  }
}
