/*
 * Handles the result of fetching the video an ad refers to. A missing or unplayable video ends the
 * ad lookup with a null result. A playable one starts a streams request whose result goes to an
 * AdVideoCallback, which carries the ad info along. Errors are logged and passed to the loader's
 * callback under the ad id.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.AdInfo;
import com.google.android.youtube9nze.core.model.Video;

final class AdVideoFetchCallback implements AsyncCallback {
  final AdLoader loader;
  private final String adId;
  private final AdInfo request;

  public AdVideoFetchCallback(AdLoader loader, String adId, AdInfo request) {
    this.loader = loader;
    this.adId = adId;
    this.request = request;
  }

  @Override
  public final void onError(Object id, Exception exception) {
    L.error("Error retrieving video for the ad", exception);
    this.loader.callback.onError(this.adId, exception);
  }

  @Override
  public final void onResponse(Object id, Object response) {
    Video video = (Video)response;
    // A null response and any state other than PLAYABLE both count as no ad, reported as a null
    // response rather than as an error.
    if ((video == null) || (video.state != Video.State.PLAYABLE))
      this.loader.callback.onResponse(this.adId, null);
    else {
      // Starts from the ad info as parsed, which non-public videos keep unchanged.
      AdInfo adInfo = this.request;
      // Only public videos get their id and title attached to the ad.
      if (video.privacy == Video.Privacy.PUBLIC)
        adInfo = adInfo.buildUpon().videoId(video.id).title(video.title).build();
      this.loader.gdataClient.requestStreams(GDataRequests.streamsRequest(video.id), new AdVideoCallback(this.loader, this.adId, adInfo));
    }
  }
}
