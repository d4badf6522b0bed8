/*
 * Sends a like or dislike for the current video once the user is signed in. The buttons are set
 * before the request goes out, so the choice shows at once. onError clears both buttons, and
 * onResponse shows a toast and tells the watch info helper about the rating.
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

final class RatingCallback extends AuthRequestCallback implements AsyncCallback {
  private final boolean like;
  final VideoActions controller;

  public RatingCallback(VideoActions controller, boolean like) {
    super(controller.activity);
    this.controller = controller;
    this.like = like;
  }

  @Override
  public final void onAuthenticated(UserAuth auth) {
    if (controller.likeButton != null) {
      // With like=true the like button becomes selected and unclickable and the dislike button
      // unselected and clickable; like=false gives the reverse.
      VideoActions.setButtonState(controller.likeButton, like);
      VideoActions.setButtonState(controller.dislikeButton, !like);
    }

    controller.gdataClient.rate(GDataRequests.rateRequest(controller.video.id, auth,
        like), new ActivityCallback(controller.activity, this));
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error rating", exception);
    ErrorHelper.showError(controller.activity, exception);

    if (controller.likeButton != null) {
      // Both buttons go back to unselected and clickable, so neither shows a rating after the
      // failure and either can be tapped again.
      VideoActions.setButtonState(controller.likeButton, false);
      VideoActions.setButtonState(controller.dislikeButton, false);
    }
  }

  @Override
  public final void onResponse(Object request, Object result) {
    controller.showToast(like ? R.string.rating_like : R.string.rating_dislike);
    controller.watchInfoHelper.onVideoRated(like);
  }
}
