/*
 * Consumes the search key while the username dialog has focus, returning true so it is not handled
 * further. Every other key is left to default handling.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UsernameKeyListener implements DialogInterface.OnKeyListener {
  
  final CreateUsernameDialog dialog; 
  UsernameKeyListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override public final boolean onKey(
      DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    return false;
  }
}
