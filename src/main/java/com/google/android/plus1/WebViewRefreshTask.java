package com.google.android.plus1;

/**
 * Marks the signup page as ready once it has settled after loading.
 */
final class WebViewRefreshTask implements Runnable {

  final BasePlusOneWebViewSignupActivity activity;

  WebViewRefreshTask(BasePlusOneWebViewSignupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The guard makes the ready handling run at most once until pageReady is reset.
    if (!activity.pageReady) {
      activity.pageReady = true;
      activity.dismissProgress();
      activity.onPageLoaded();
    }
  }

}
