/*
 * Closes the sign-up when its dialog is cancelled, for example with the back button or a touch
 * outside.
 */
package com.google.android.plus1;

import android.content.DialogInterface;

final class SignupCancelListener implements DialogInterface.OnCancelListener {

  final BasePlusOneSignupActivity activity;

  SignupCancelListener(BasePlusOneSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.closeSignup();
  }

}
