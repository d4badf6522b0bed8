package com.google.android.youtube9nze.app;

import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * Told how the create-username dialog ended.
 */
public interface UsernameCreationListener {
  /**
   * YouTubeAuthorizer passes each of these to the action waiting for the dialog.
   */
  void onUsernameCreated(UserAuth auth);

  void onError(Exception exception);

  void onCanceled();
}
