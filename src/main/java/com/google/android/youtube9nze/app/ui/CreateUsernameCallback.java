/*
 * Receives the outcome of the create-username request sent from the dialog's OK button. In both
 * outcomes it dismisses the dialog and records an analytics event before telling the listener.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.app.UsernameCreationListener;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.UserAuth;

final class CreateUsernameCallback implements AsyncCallback {
  private final String username;
  private final UsernameCreationListener listener;
  final CreateUsernameDialog dialog;
  
  public CreateUsernameCallback(CreateUsernameDialog dialog,
      UsernameCreationListener callback, String username) {
    this.dialog = dialog;
    this.username = username;
    this.listener = callback;
  }
  
  @Override
  public final void onError(Object requestObject, Exception ex) {
    dialog.dismiss();
    dialog.analytics.trackEvent(
        "UsernameCreationError", ex.toString());
    listener.onError(ex);
  }
  @Override
  public final void onResponse(Object requestObject, Object result) {
    dialog.dismiss();
    dialog.analytics.trackAction("UsernameCreated");
    // The new UserAuth copies the account, token and auth method from the dialog's UserAuth but
    // carries the newly created username.
    UserAuth newUserAuth = new UserAuth(
        dialog.userAuth.account, username, dialog.userAuth.authToken, 
        dialog.userAuth.authMethod);
    listener.onUsernameCreated(newUserAuth);
  }
}
