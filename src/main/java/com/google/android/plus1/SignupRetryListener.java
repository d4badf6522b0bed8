/*
 * Dialog button listener that starts the sign-up again whichever button was pressed, ignoring the
 * dialog and button index.
 */
package com.google.android.plus1;

import android.content.DialogInterface;

final class SignupRetryListener implements DialogInterface.OnClickListener {

  final BasePlusOneSignupActivity activity;

  SignupRetryListener(BasePlusOneSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.startSignup();
  }

}
