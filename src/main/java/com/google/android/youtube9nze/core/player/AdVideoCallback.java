/*
 * Completes an ad that refers to a video. Once that video's streams arrive, it picks the high or
 * low stream by the loader's quality setting and rebuilds the ad with that stream's URI as its
 * media URI. It then hands the result to the loader's current callback, passing errors through
 * under the ad id.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.AdInfo;
import com.google.android.youtube9nze.core.model.Stream;
import com.google.android.youtube9nze.core.model.StreamPair;

/**
 * Receives the streams of the video an ad names; the ad then plays that stream.
 */
final class AdVideoCallback implements AsyncCallback {
  private final AdLoader loader;
  private final String adId;
  private final AdInfo adInfo;

  AdVideoCallback(AdLoader loader, String adId, AdInfo adInfo) {
    this.loader = loader;
    this.adId = adId;
    this.adInfo = adInfo;
  }

  @Override
  public void onResponse(Object request, Object response) {
    StreamPair streams = (StreamPair) response;
    Stream stream = loader.highQuality ? streams.highStream : streams.lowStream;
    loader.callback.onResponse(adId, adInfo.buildUpon().mediaUri(stream.uri).build());
  }

  @Override
  public void onError(Object request, Exception exception) {
    loader.callback.onError(adId, exception);
  }
}
