package com.google.android.youtube9nze.app;

import android.app.Activity;

import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;

/**
 * Asks for the signed-in user before an action that needs one.
 */
public final class UserPreferences {
  private final UserAuthorizer authorizer;

  public UserPreferences(UserAuthorizer authorizer) {
    this.authorizer = authorizer;
  }

  /**
   * Signs the user in for the action; messageId and requireUsername are for the username step,
   * which needs a username dialog that this app doesn't have yet.
   */
  public void requestAuth(Activity activity, AuthRequestCallback callback, int messageId,
      boolean requireUsername) {
    authorizer.authenticate(activity, callback);
  }
}
