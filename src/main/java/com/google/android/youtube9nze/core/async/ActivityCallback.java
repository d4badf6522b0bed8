/*
 * Wraps an AsyncCallback so that a result from a worker thread reaches the target on the
 * activity's main thread. The target is skipped once the activity is finishing.
 */
package com.google.android.youtube9nze.core.async;

import android.app.Activity;

/**
 * Passes a result to the wrapped callback on the activity's main thread, and drops it once the
 * activity is finishing.
 */
public class ActivityCallback implements AsyncCallback {
  private final Activity activity;
  private final AsyncCallback target;

  public ActivityCallback(Activity activity, AsyncCallback target) {
    this.activity = activity;
    this.target = target;
  }

  public static ActivityCallback create(Activity activity, AsyncCallback target) {
    return new ActivityCallback(activity, target);
  }

  @Override
  public void onResponse(final Object request, final Object response) {
    // runOnUiThread runs at once if already on the main thread, and otherwise posts to it.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The finishing check happens when the Runnable runs, so a result that arrives after
        // finish() is dropped silently.
        if (!activity.isFinishing()) {
          target.onResponse(request, response);
        }
      }
    });
  }

  @Override
  public void onError(final Object request, final Exception exception) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          target.onError(request, exception);
        }
      }
    });
  }
}
