package com.google.android.youtube9nze.core.async;

import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * Outcome of {@link UserAuthorizer#authenticate} and {@link UserAuthorizer#checkAuthentication}.
 */
public interface AuthenticationCallback {
  void onAuthenticated(UserAuth auth);

  void onNotAuthenticated();

  void onAuthenticationError(Exception exception);
}
