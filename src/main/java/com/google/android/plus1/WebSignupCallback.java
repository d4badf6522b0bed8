/*
 * Connects the web sign-up flow to its activity. It supplies the activity and, on redirect, always
 * drops the retained state before passing on the URI.
 */
package com.google.android.plus1;

import android.app.Activity;
import android.net.Uri;

import com.google.android.plus1.webflow.WebFlowCallback;

final class WebSignupCallback implements WebFlowCallback {

  final BasePlusOneWebSignupActivity activity;

  WebSignupCallback(BasePlusOneWebSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public void onRedirect(Uri redirectUri) {
    activity.retainedState = null;
    // A non-null URI is where the sign-up continues.
    if (redirectUri != null) {
      activity.onSignupFinished(redirectUri);
    }
  }

}
