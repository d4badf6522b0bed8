/*
 * Runs a delayed username check: when it fires, it asks the dialog for suggestions only if the
 * field still holds the text captured when it was posted.
 */
package com.google.android.youtube9nze.app.ui;

final class CheckInputRunnable implements Runnable {
  final CreateUsernameDialog dialog;
  final String input;
  CheckInputRunnable (CreateUsernameDialog dialog, String input) {
    this.dialog = dialog;
    this.input = input;
  }

  @Override
  public final void run() {
    String editTextInput = dialog.usernameField.getEditableText().toString();
    if(editTextInput.equals(input)) {
      dialog.fetchSuggestions(false);
    }            
  }
}
