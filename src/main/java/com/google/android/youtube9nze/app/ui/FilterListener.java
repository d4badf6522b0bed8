/*
 * Callback that receives the enum value chosen in a FeedFilterDialog whenever the selection
 * changes.
 */
package com.google.android.youtube9nze.app.ui;

public interface FilterListener {
  public void onValueSelected(Enum value);
}
