package com.google.android.youtube9nze.app.ui;

import android.view.View;

/**
 * Told which button was tapped for which list item; returns whether it handled the tap.
 */
public interface ItemClickListener {
  /**
   * view is the tapped button and item the list entry it belongs to; true means the tap was
   * handled.
   */
  boolean onItemClick(View view, Object item);
}
