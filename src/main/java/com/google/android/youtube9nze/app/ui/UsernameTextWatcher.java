/*
 * Re-checks the username as the user types. Empty text clears the status, text that is not
 * alphanumeric shows an error, and valid text schedules a delayed suggestion check through
 * CheckInputRunnable.
 */
package com.google.android.youtube9nze.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.youtube9nze.R;

final class UsernameTextWatcher implements TextWatcher {
  final CreateUsernameDialog dialog;
  UsernameTextWatcher(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Ignore
  }

  @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Ignore
  }

  @Override public final void afterTextChanged(Editable theText) {
    // Empty text hides the status and loading bar and disables OK without sending any request.
    if (TextUtils.isEmpty(theText.toString())) {
      dialog.statusView.setText(null);
      dialog.loadingBar.setVisibility(View.GONE);
      dialog.setOkEnabled(false);
    } else {
      if (!CreateUsernameDialog.ALPHANUMERIC_PATTERN.matcher(theText.toString()).matches()) {
        dialog.showError(dialog.activity.getString(R.string.create_username_invalid_username_message));
      } else {
        dialog.showLoading();
        String input = dialog.usernameField.getEditableText()
          .toString();
        Runnable nextCheck = new CheckInputRunnable(dialog, input);
        // Every pending callback is cleared first, so only the last edit within 500 ms sends a
        // request; for example, three quick keystrokes produce one check of the full text.
        dialog.handler.removeCallbacksAndMessages(null);
        dialog.handler.postDelayed(nextCheck, 500L);
      }
    }
  }
}
