/*
 * Receives the result of authorize, which maps authenticate's three outcomes one to one.
 */
package com.google.android.youtube9nze.core.async;

import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * Outcome of {@link UserAuthorizer#authorize}.
 */
public interface AuthorizationListener {
  void onAuthorized(UserAuth auth);

  void onAuthCancelled();

  void onAuthError(Exception exception);
}
