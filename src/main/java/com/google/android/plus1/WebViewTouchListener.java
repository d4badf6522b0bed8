/*
 * Gives the touched view focus on press or release if it lacks focus. It returns false so the
 * touch is not consumed and the view still handles it.
 */
package com.google.android.plus1;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {

  final BasePlusOneWebViewSignupActivity activity;

  WebViewTouchListener(BasePlusOneWebViewSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
        // Take focus when touched.
        if (!v.hasFocus()) {
          v.requestFocus();
        }
        break;
    }
    return false;
  }

}
