package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.net.Uri;

import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.client.StatsClient;
import com.google.android.youtube9nze.core.model.AdInfo;
import com.google.android.youtube9nze.core.model.Stream;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.utils.SharedState;

/**
 * Playback tracking: each playback event is pinged to the stats service with the video, the
 * stream, the list it came from and the time.
 */
public final class Tracker {
  /** The list that a video was opened from. */
  public enum Referrer { HOME_DEFAULT, MY_FAVORITES, MY_UPLOADS, PLAYLIST }

  private final Analytics analytics;
  private final StatsClient statsClient;
  private final SharedState clock;
  private final int clientFeature;
  private final boolean adFree;
  private Referrer referrer;
  private Video video;
  private String ad;
  private Uri streamUri;

  private Tracker(Analytics analytics, StatsClient statsClient, SharedState clock,
      int clientFeature, boolean adFree) {
    this.analytics = analytics;
    this.statsClient = statsClient;
    this.clock = clock;
    this.clientFeature = clientFeature;
    this.adFree = adFree;
  }

  public static Tracker create(Activity activity, Analytics analytics, StatsClient statsClient,
      SharedState clock, int clientFeature, boolean adFree) {
    return new Tracker(analytics, statsClient, clock, clientFeature, adFree);
  }

  public void setReferrer(Referrer referrer) {
    this.referrer = referrer;
  }

  /** A video, or the ad before it (adInfo not null), starts to play. */
  public void onPlay(Video video, AdInfo adInfo, Stream.Quality quality) {
    this.video = video;
    ad = adInfo == null ? null : String.valueOf(adInfo.mediaUri);
    analytics.trackPlayback(adInfo == null ? "Play" : "PlayAd", video, quality);
    ping(adInfo == null ? "play" : "adplay");
  }

  public void setStreamUri(Uri uri) {
    streamUri = uri;
  }

  /** A new video: the events that follow belong to it. */
  public void reset() {
    video = null;
    ad = null;
    streamUri = null;
  }

  public void onReplay() {
    ping("replay");
  }

  public void onResume() {
    ping("resume");
  }

  public void onPause() {
    ping("pause");
  }

  public void onStop() {
    ping("stop");
  }

  public void onAdClick() {
    ping("adclick");
  }

  public void onAdSkip() {
    ping("adskip");
  }

  private void ping(String event) {
    if (video == null) {
      return;
    }
    Uri.Builder query = new Uri.Builder().appendQueryParameter("event", event)
        .appendQueryParameter("video", video.id)
        .appendQueryParameter("time", String.valueOf(clock.now()))
        .appendQueryParameter("feature", String.valueOf(clientFeature));
    if (referrer != null) {
      query.appendQueryParameter("referrer", referrer.name());
    }
    if (streamUri != null) {
      query.appendQueryParameter("stream", streamUri.toString());
    }
    if (ad != null) {
      query.appendQueryParameter("ad", ad);
    }
    if (adFree) {
      query.appendQueryParameter("adfree", "1");
    }
    statsClient.ping(query.build());
  }
}
