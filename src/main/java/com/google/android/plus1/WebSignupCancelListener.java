/*
 * Closes the web sign-up when its dialog is cancelled, with no other effect.
 */
package com.google.android.plus1;

import android.content.DialogInterface;

final class WebSignupCancelListener implements DialogInterface.OnCancelListener {

  final BasePlusOneWebSignupActivity activity;

  WebSignupCancelListener(BasePlusOneWebSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.closeSignup();
  }

}
