package com.google.android.plus1;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PlusOneWebViewClient extends WebViewClient {

  final BasePlusOneWebViewSignupActivity activity;

  PlusOneWebViewClient(BasePlusOneWebViewSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (Log.isLoggable("PlusOneActivity", Log.DEBUG)) {
      Log.d("PlusOneActivity", "WebView loading " + url);
    }
    // Cancel the pending ready check while a new page loads.
    activity.handler.removeCallbacks(activity.pendingRunnable);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // Start or restart the 2-second ready check.
    activity.handler.removeCallbacks(activity.pendingRunnable);
    // Removing first leaves only one pending check, so a chain of quick loads runs it just once,
    // 2000 ms after the last finish.
    activity.handler.postDelayed(activity.pendingRunnable, 2000);
    super.onPageFinished(view, url);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    if (Log.isLoggable("PlusOneActivity", Log.ERROR)) {
      Log.e("PlusOneActivity", "SignupActivity received an error when opening "
          + failingUrl + ": [" + errorCode + "] " + description);
    }
    activity.onWebError(errorCode, description, failingUrl);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean overridden = false;
    // A prefix match lets any path or query follow. Returning true stops the WebView from loading
    // the URL, while other URLs load normally.
    if (url.startsWith("plusone://continue")) {
      activity.handleRedirect(Uri.parse(url));
      overridden = true;
    }
    return overridden;
  }

}
