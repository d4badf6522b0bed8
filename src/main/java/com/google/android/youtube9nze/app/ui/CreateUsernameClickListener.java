/*
 * Sends the create-username request when the dialog's OK button is pressed, using the field's
 * current text and the dialog's UserAuth.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.DialogInterface;

import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;

final class CreateUsernameClickListener implements DialogInterface.OnClickListener {
  final CreateUsernameDialog dialog;
  CreateUsernameClickListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }
  @Override public final void onClick(
      final DialogInterface dialogInterface, int which) {
    final String username = 
        dialog.usernameField.getText().toString();
    // Shows the loading bar and disables OK while the request is in flight.
    dialog.showLoading();
    GDataRequest createUsernameRequest = 
      GDataRequests.getCreateUsernameRequest(username, 
          dialog.userAuth);
    // The result comes back through CreateUsernameCallback, wrapped by ActivityCallback.create for
    // the dialog's activity.
    AsyncCallback callback = new CreateUsernameCallback(dialog,
        dialog.callback, username);
    dialog.gdataClient.createUsername(createUsernameRequest,
          ActivityCallback.create(dialog.activity, callback));
  }
}
