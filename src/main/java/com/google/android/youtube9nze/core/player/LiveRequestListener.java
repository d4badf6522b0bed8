/*
 * Relays the result of a live event request to the director, ignoring the request object. A loaded
 * LiveEvent goes to onLiveEventLoaded, and any failure goes to showLoadError.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.LiveEvent;

/**
 * Handles the live event request of a live video.
 */
final class LiveRequestListener implements AsyncCallback {
  final VideoPlayerDirector director;

  LiveRequestListener(VideoPlayerDirector director) {
    this.director = director;
  }

  @Override
  public void onResponse(Object request, Object response) {
    director.onLiveEventLoaded((LiveEvent) response);
  }

  @Override
  public void onError(Object request, Exception exception) {
    director.showLoadError(exception);
  }
}
