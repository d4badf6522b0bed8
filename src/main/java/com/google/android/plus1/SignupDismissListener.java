/*
 * Dialog button listener that closes the sign-up whichever button was pressed; the dialog and
 * button index are ignored.
 */
package com.google.android.plus1;

import android.content.DialogInterface;

final class SignupDismissListener implements DialogInterface.OnClickListener {

  final BasePlusOneSignupActivity activity;

  SignupDismissListener(BasePlusOneSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.closeSignup();
  }

}
