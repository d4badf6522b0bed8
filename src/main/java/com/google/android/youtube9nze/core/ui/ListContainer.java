package com.google.android.youtube9nze.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paged list that holds a feed's entries on a feed screen.
 */
public class ListContainer extends PagedListView {
  /**
   * The two-argument constructor is the one that layout inflation calls.
   */
  public ListContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
