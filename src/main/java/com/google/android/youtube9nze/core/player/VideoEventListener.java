package com.google.android.youtube9nze.core.player;

/**
 * Asked by the live event overlay to try the event again.
 */
public interface VideoEventListener {
  void onRefresh();
}
