package com.google.android.youtube9nze.core.player;

/**
 * Playback tracking.
 */
public final class Tracker {
  /** The list that a video was opened from. */
  public enum Referrer { HOME_DEFAULT, MY_FAVORITES, MY_UPLOADS, PLAYLIST,
    SEARCH, ACTIVITY_FEED, BROWSE, CHANNEL }

  private Tracker() {
  }
}
