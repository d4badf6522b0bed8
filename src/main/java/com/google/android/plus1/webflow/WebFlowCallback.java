package com.google.android.plus1.webflow;

import android.app.Activity;
import android.net.Uri;

/**
 * Hears how a web flow ends.
 */
public interface WebFlowCallback {
  /** The activity that the flow runs for. */
  Activity getActivity();

  /** Where the flow redirected to, or null when it failed. Called on the main thread. */
  void onRedirect(Uri redirect);
}
