/*
 * Receives the thumbnail bitmap requested by VideoLoadCallback and shows it in the overlay's
 * thumbnail view; a failed load is logged with its request and reported to the user.
 */
package com.google.android.youtube9nze.app.ui;

import android.graphics.Bitmap;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;

final class ThumbnailLoadCallback implements AsyncCallback {
  final RemoteControlOverlay owner;

  ThumbnailLoadCallback(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void onError(Object request, Exception e) {
    L.error("Error loading thumbnail [request=" + request + "]", e);
    ErrorHelper.showError(owner.activity, e);
  }

  @Override
  public void onResponse(Object request, Object response) {
    // The response is cast to Bitmap; another type would throw ClassCastException.
    Bitmap bitmap = (Bitmap) response;
    owner.thumbnailView.setImageBitmap(bitmap);
  }
}
