/*
 * Keeps one child visible at a time: setCurrentScreen records the index, shows that child, sets
 * every other child to GONE and then tells the listener, if one is set.
 */
package com.google.android.youtube9nze.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows one of its children (screens) at a time.
 */
public abstract class AbstractWorkspace extends FrameLayout {
  /** How a screen came to be selected. */
  public enum SelectionMethod { TAP }

  private int currentScreen;
  private WorkspaceListener listener;

  public AbstractWorkspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public int getCurrentScreen() {
    return currentScreen;
  }

  public void setListener(WorkspaceListener listener) {
    this.listener = listener;
  }

  public void setCurrentScreen(int index, SelectionMethod method) {
    currentScreen = index;
    // An index outside 0 to childCount - 1 hides every child but is still recorded and reported.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
    }
    if (listener != null) {
      listener.onScreenSelected(index, method);
    }
  }
}
