/*
 * Click handler for the pairing dialog's done button: it strips non-digits from the code and asks
 * the screens client to pair under the entered name, or shows an invalid code message when the
 * field is empty.
 */
package com.google.android.youtube9nze.app.ui;

import android.text.TextUtils;
import android.view.View;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.ytremote.model.PairingCode;

final class PairingDoneClickListener implements View.OnClickListener {
  final PairWithScreenDialog owner;

  PairingDoneClickListener(PairWithScreenDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // Emptiness is tested on the raw text, before non-digits are removed.
    if (!TextUtils.isEmpty(owner.pairingCodeField.getText())) {
      PairingCode code = new PairingCode(owner.pairingCodeField.getText().toString().replaceAll(
          "\\D", ""));
      owner.screensClient.pair(owner.screenNameField.getText().toString(), code,
          owner.pairingCallback);
    } else {
      ErrorHelper.showMessage(owner.activity, R.string.invalid_pairing_code);
    }
  }
}
