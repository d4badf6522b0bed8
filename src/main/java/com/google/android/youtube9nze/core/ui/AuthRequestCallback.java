package com.google.android.youtube9nze.core.ui;

import android.content.Context;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * Runs an action once the user is signed in; without an account nothing happens, and a failed
 * sign-in is shown.
 */
public abstract class AuthRequestCallback implements AuthenticationCallback {
  /**
   * Used only to show sign-in errors.
   */
  private final Context context;

  public AuthRequestCallback(Context context) {
    this.context = context;
  }

  @Override
  public abstract void onAuthenticated(UserAuth auth);

  /**
   * Declining to sign in is not an error: nothing is shown and the action never runs.
   */
  @Override
  public void onNotAuthenticated() {
  }

  @Override
  public void onAuthenticationError(Exception exception) {
    ErrorHelper.showError(context, exception);
  }
}
