package com.google.android.youtube9nze.app;

import android.app.Activity;

import com.google.android.youtube9nze.core.ui.AuthRequestCallback;

/**
 * Asks for the signed-in user before an action that needs one.
 */
public final class UserPreferences {
  private final YouTubeAuthorizer authorizer;

  public UserPreferences(YouTubeAuthorizer authorizer) {
    this.authorizer = authorizer;
  }

  /**
   * Signs the user in for the action; where it requires a username and the account has none, the
   * activity's dialog 32 asks for one first, with the message messageId.
   */
  public void requestAuth(Activity activity, AuthRequestCallback callback, int messageId,
      boolean requireUsername) {
    // For the username step to appear, the activity has to answer dialog 32 with the authorizer's
    // createDialog.
    authorizer.authenticate(activity, callback, messageId, requireUsername);
  }
}
