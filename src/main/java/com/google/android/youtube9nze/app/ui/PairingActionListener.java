/*
 * Handles the keyboard Done action on the screen name field of the pairing dialog, running the
 * same check and pair request as the done button.
 */
package com.google.android.youtube9nze.app.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.ytremote.model.PairingCode;

final class PairingActionListener implements TextView.OnEditorActionListener {
  final PairWithScreenDialog owner;

  PairingActionListener(PairWithScreenDialog owner) {
    this.owner = owner;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_DONE:
        // An empty code field shows an invalid pairing code message instead of pairing; the action
        // is consumed either way.
        if (!TextUtils.isEmpty(owner.pairingCodeField.getText())) {
          // Non-digits, such as the hyphens PairingCodeFormatter inserts, are stripped, so
          // 123-456-789 becomes 123456789.
          PairingCode pairingCode = new PairingCode(owner.pairingCodeField.getText().toString()
              .replaceAll("\\D", ""));
          owner.screensClient.pair(owner.screenNameField.getText().toString(), pairingCode,
              owner.pairingCallback);
        } else {
          ErrorHelper.showMessage(owner.activity, R.string.invalid_pairing_code);
        }
        return true;
    }
    // Other action ids return false, leaving them to the default handling.
    return false;
  }
}
