/*
 * Wraps the user authorizer. A sign-in that needs no username, or whose account already has one,
 * goes straight to the callback. Otherwise the username is asked of the GData client. If it comes
 * back null, the callback, account and message are stored in fields and the activity shows dialog
 * 32, whose dialog reports back to this object. The pending state lives in single fields, so only
 * one waiting action is held at a time, and a second request before the dialog ends replaces the
 * first.
 */
package com.google.android.youtube9nze.app;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.youtube9nze.app.ui.CreateUsernameDialog;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;

/**
 * Signs the user in for an action that may need a username: when the account has none, the
 * activity's dialog 32 (from {@link #createDialog}) lets the user create one, and the action goes
 * on with it.
 */
public class YouTubeAuthorizer implements UsernameCreationListener {
  private final UserAuthorizer userAuthorizer;
  private final GDataClient gdataClient;
  private final Analytics analytics;
  /** The action, account and message waiting for dialog 32. */
  private AuthRequestCallback pending;
  private UserAuth pendingAuth;
  private int pendingMessage;

  public YouTubeAuthorizer(UserAuthorizer userAuthorizer, GDataClient gdataClient,
      Analytics analytics) {
    this.userAuthorizer = userAuthorizer;
    this.gdataClient = gdataClient;
    this.analytics = analytics;
  }

  public void authenticate(final Activity activity, final AuthRequestCallback callback,
      final int messageRes, final boolean requireUsername) {
    userAuthorizer.authenticate(activity, new AuthenticationCallback() {
      @Override
      public void onAuthenticated(final UserAuth auth) {
        if (!requireUsername || auth.username != null) {
          callback.onAuthenticated(auth);
          return;
        }
        gdataClient.requestUsername(GDataRequests.getUsernameRequest(auth),
            new ActivityCallback(activity, new AsyncCallback() {
              @Override
              public void onResponse(Object request, Object username) {
                if (username != null) {
                  // A found username goes into a new UserAuth that keeps the account, token and
                  // method of the sign-in.
                  callback.onAuthenticated(new UserAuth(auth.account, (String) username,
                      auth.authToken, auth.authMethod));
                } else {
                  // These three must be set before showDialog, since createDialog reads
                  // pendingAuth and pendingMessage when the activity builds dialog 32.
                  pending = callback;
                  pendingAuth = auth;
                  pendingMessage = messageRes;
                  activity.showDialog(32);
                }
              }

              @Override
              public void onError(Object request, Exception exception) {
                callback.onAuthenticationError(exception);
              }
            }));
      }

      @Override
      public void onNotAuthenticated() {
        callback.onNotAuthenticated();
      }

      @Override
      public void onAuthenticationError(Exception exception) {
        callback.onAuthenticationError(exception);
      }
    });
  }

  /** Dialog 32 for the action waiting for a username. */
  public Dialog createDialog(Activity activity) {
    // Reads the pending fields as they are now. They are null and 0 until authenticate has stored
    // a waiting action.
    return new CreateUsernameDialog(activity, gdataClient, analytics, pendingAuth, pendingMessage,
        this);
  }

  @Override
  public void onUsernameCreated(UserAuth auth) {
    // Each of the dialog's three outcomes goes to the stored callback. Here the new UserAuth, with
    // its created username, is handed to the waiting action.
    pending.onAuthenticated(auth);
  }

  @Override
  public void onError(Exception exception) {
    pending.onAuthenticationError(exception);
  }

  @Override
  public void onCanceled() {
    pending.onNotAuthenticated();
  }
}
