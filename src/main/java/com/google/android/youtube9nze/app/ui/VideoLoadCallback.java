/*
 * Receives video metadata requested by the overlay, stores it as the overlay's video, then asks
 * the image client for its high-quality thumbnail, whose result goes to ThumbnailLoadCallback.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.Video;

final class VideoLoadCallback implements AsyncCallback {
  final RemoteControlOverlay owner;

  VideoLoadCallback(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void onError(Object request, Exception e) {
    L.error("Error loading video [request=" + request + "]", e);
    ErrorHelper.showError(owner.activity, e);
  }

  @Override
  public void onResponse(Object request, Object response) {
    Video video = (Video) response;
    // Stored first, so later refresh calls stop requesting metadata and StatusLayoutListener gets
    // the video.
    owner.video = video;
    owner.imageClient.requestBitmap(video.hqThumbnailUri, owner.thumbnailCallback);
  }
}
