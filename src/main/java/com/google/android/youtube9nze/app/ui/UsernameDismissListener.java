/*
 * On every dismissal of the username dialog, removes the activity's managed dialog with id 32, so
 * a later showDialog for that id builds a fresh one.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.DialogInterface;

final class UsernameDismissListener implements DialogInterface.OnDismissListener {
  
  final CreateUsernameDialog dialog; 
  UsernameDismissListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
    this.dialog.activity.removeDialog(32);
  }
}
