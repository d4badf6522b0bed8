/*
 * Drives AutoplayRateLimiter with a clock the test controls: play moves now to a given minute and
 * records one autoplayed video, and isAllowed reports whether autoplay may go on.
 */
package com.google.android.youtube9nze.core.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.youtube9nze.core.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoplayRateLimiterTest {
  private static final long MINUTE = 60000;
  private long now;
  private final AutoplayRateLimiter limiter =
      new AutoplayRateLimiter(RuntimeEnvironment.getApplication(), () -> now);

  private void play(long minute, String owner, boolean moderated) {
    now = minute * MINUTE;
    limiter.recordAutoplay(new Video.Builder().id("v").owner(owner)
        .moderatedAutoplay(moderated).build());
  }

  @Test
  public void aFourthModeratedPlayWithinAnHourStopsAutoplay() {
    for (int i = 0; i < 10; i++) {
      play(i, "bob", false); // unmoderated plays never count
    }
    play(0, "bob", true);
    play(30, "bob", true);
    play(50, "bob", true);
    play(61, "bob", true); // the first has left the hour
    // At minute 61 the last hour holds the plays at 30, 50 and 61, three, which is allowed; at 70
    // it holds 30, 50, 61 and 70, four, and autoplay stops.
    assertTrue(limiter.isAllowed());
    play(70, "bob", true);
    assertFalse(limiter.isAllowed());
    play(300, "bob", true);
    assertFalse("it stays off", limiter.isAllowed());
  }

  @Test
  public void aRestrictedOwnersVideoStopsAutoplayAtOnce() {
    // This owner needs no moderated play: one unmoderated video is enough.
    play(0, "partnervevo", false);
    assertFalse(limiter.isAllowed());
  }
}
