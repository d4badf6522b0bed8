package com.google.android.youtube9nze.core.ui;

import com.google.android.youtube9nze.core.ui.AbstractWorkspace.SelectionMethod;

/**
 * Told which screen of a workspace is now shown.
 */
public interface WorkspaceListener {
  /**
   * Gets the index of the screen now shown and the way it was chosen.
   */
  void onScreenSelected(int index, SelectionMethod method);
}
