package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinner in the middle of the player, shown while something other than the video loads.
 */
public final class LoadingOverlay extends ProgressBar {
  public LoadingOverlay(Activity activity) {
    super(activity);
    // Indeterminate because the load reports no progress.
    setIndeterminate(true);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Centred over the player at its own size.
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    setLayoutParams(params);
    // Stays hidden until show().
    setVisibility(View.GONE);
  }

  public void show() {
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    setVisibility(View.GONE);
  }
}
