/*
 * Sends links that would open a new window out of the sign-up WebView. For a user gesture it reads
 * the touched link and starts a VIEW intent for it, and the callback returns false so no window is
 * made.
 */
package com.google.android.plus1;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PlusOneWebChromeClient extends WebChromeClient {

  final BasePlusOneWebViewSignupActivity activity;

  PlusOneWebChromeClient(BasePlusOneWebViewSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog,
      boolean isUserGesture, Message resultMsg) {
    // Never open a new window in the WebView; user-initiated links go to the browser.
    WebView.HitTestResult result = null;
    if (isUserGesture) {
      result = view.getHitTestResult();
    }
    // With no gesture, or no URL under the touch, nothing is started.
    String url = (result == null) ? null : result.getExtra();
    if (url != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
      } catch (RuntimeException e) {
        if (Log.isLoggable("PlusOneActivity", Log.ERROR)) {
          Log.e("PlusOneActivity", "Error starting browser for URL: " + url, e);
        }
      }
    }
    return false;
  }

}
