/*
 * Adds the current video to the user's watch later list after sign-in, sending the request through
 * the GData client with this object as the callback behind an ActivityCallback. Success shows a
 * confirmation toast; failure logs the exception's cause and shows an error.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;

final class WatchLaterCallback extends AuthRequestCallback implements AsyncCallback {
  final VideoActions controller;

  public WatchLaterCallback(VideoActions controller) {
    super(controller.activity);
    this.controller = controller;
  }

  @Override
  public final void onAuthenticated(UserAuth auth) {
    // The request is built from the controller's current video id, so the video must still be set
    // when sign-in finishes.
    controller.gdataClient.addToWatchLater(GDataRequests.addToWatchLaterRequest(controller.video.id, auth),
      new ActivityCallback(controller.activity, this));
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error adding to watch later", exception.getCause());
    ErrorHelper.showError(controller.activity, exception);
  }

  @Override
  public final void onResponse(Object request, Object result) {
    controller.showToast(R.string.watch_later_done);
  }
}
