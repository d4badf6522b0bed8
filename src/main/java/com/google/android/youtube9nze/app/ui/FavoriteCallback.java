/*
 * Adds the current video to the user's favorites once signed in. onAuthenticated logs an analytics
 * event and sends the request through the GData client, with this object as the callback behind an
 * ActivityCallback. A successful answer marks the controller's favorite state from the returned
 * video's edit URI, and a failed one shows a message.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;

import org.apache.http.client.HttpResponseException;

final class FavoriteCallback extends AuthRequestCallback implements AsyncCallback {
  final VideoActions controller;

  public FavoriteCallback(VideoActions controller) {
    super(controller.activity);
    this.controller = controller;
  }

  @Override
  public final void onAuthenticated(UserAuth auth) {
    controller.analytics.trackEvent("Favorite");
    controller.gdataClient.addFavorite(GDataRequests.addFavoriteRequest(controller.video.id, auth),
      new ActivityCallback(controller.activity, this));
  }

  @Override
  public final void onNotAuthenticated() {
    super.onNotAuthenticated();
  }

  @Override
  public final void onAuthenticationError(Exception cancelException) {
    super.onAuthenticationError(cancelException);
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // An HTTP 400 status is taken to mean the video is already a favorite, and is shown as a plain
    // toast instead of an error.
    if (exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode() == 400) {
      controller.showToast(R.string.add_favorite_duplicate);
    } else {
      L.error("Error adding to favorites", exception.getCause());
      ErrorHelper.showError(controller.activity, exception);
    }
  }

  @Override
  public final void onResponse(Object request, Object result) {
    Video video = (Video) result;
    // updateFavorite treats any non-null URI as favorite, so passing the edit URI switches the
    // button text and image to the remove state.
    controller.updateFavorite(video.editUri);
    controller.showToast(R.string.add_favorite_done);
  }
}
