package com.google.android.youtube9nze.core;

import android.util.Log;

import com.google.android.youtube9nze.core.model.Stream;
import com.google.android.youtube9nze.core.model.Video;

/**
 * Records usage events. The analytics service is outside the app, so events go to the log.
 */
public class Analytics {
  private static final String TAG = "Analytics";

  /** The list a played video was chosen from. */
  public enum VideoCategory {
    HomeFeed, Favorites, Uploads, Playlist,
    Search, ActivityFeed, Browse, Channel
  }

  public void trackEvent(String event) {
    track(event, null);
  }

  public void trackEvent(String event, String label) {
    track(event, label);
  }

  public void trackAction(String action) {
    // Logged as "Action <action>".
    track("Action", action);
  }

  public void trackSetting(String setting, String value) {
    // No separator is added. For example, setting "Quality" gives the event "SettingQuality".
    track("Setting" + setting, value);
  }

  public void trackVideoClick(VideoCategory category, int position) {
    // For example, Uploads at position 3 logs "VideoClickUploads 3".
    track("VideoClick" + category, String.valueOf(position));
  }

  /** video and quality may be null. */
  public void trackPlayback(String event, Video video, Stream.Quality quality) {
    // String concatenation turns a null into "null", so with both null the label is "null/null".
    track(event, (video == null ? null : video.id) + "/" + quality);
  }

  protected void track(String event, String label) {
    // A null label logs the event alone.
    Log.i(TAG, label == null ? event : event + " " + label);
  }
}
