package com.google.android.youtube9nze.core.ui;

/**
 * Told when the user asks to play (or retry) from a status view or a panel.
 */
public interface ClickListener {
  /**
   * Called on every click of a StatusLayout retry button.
   */
  void onRequestPlay();
}
