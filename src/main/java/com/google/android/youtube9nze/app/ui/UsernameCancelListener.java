/*
 * Forwards cancellation of the username dialog to the dialog's UsernameCreationListener through
 * onCanceled.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.DialogInterface;

final class UsernameCancelListener implements DialogInterface.OnCancelListener {
  
  final CreateUsernameDialog dialog; 
  UsernameCancelListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onCancel(DialogInterface dialog) {
    this.dialog.callback.onCanceled();
  }
}
