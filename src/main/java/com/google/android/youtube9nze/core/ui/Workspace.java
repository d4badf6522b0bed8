package com.google.android.youtube9nze.core.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;

/**
 * A workspace with a row of tabs, the i-th tab showing the i-th screen.
 */
public class Workspace extends AbstractWorkspace implements View.OnClickListener {
  private ViewGroup tabRow;

  public Workspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Binds the workspace to its tab row and shows the screen whose view id is initialId, or the
   * first screen when no screen has that id.
   */
  public static Workspace setup(Activity activity, int workspaceId, int tabRowId, int initialId) {
    Workspace workspace = (Workspace) activity.findViewById(workspaceId);
    // setCurrentScreen reads tabRow, so tabRow must be set before the first call below.
    workspace.tabRow = (ViewGroup) activity.findViewById(tabRowId);
    for (int i = 0; i < workspace.tabRow.getChildCount(); i++) {
      workspace.tabRow.getChildAt(i).setOnClickListener(workspace);
    }
    View initial = workspace.findViewById(initialId);
    // findViewById also finds views nested inside a screen; only a direct child is a screen with
    // an index.
    workspace.setCurrentScreen(initial != null && initial.getParent() == workspace
        ? workspace.indexOfChild(initial) : 0, SelectionMethod.TAP);
    return workspace;
  }

  @Override
  public void setCurrentScreen(int index, SelectionMethod method) {
    // Tabs and screens are matched by position. An index past the last tab highlights no tab, and
    // 0 clears the other tabs' backgrounds.
    for (int i = 0; i < tabRow.getChildCount(); i++) {
      tabRow.getChildAt(i).setBackgroundResource(i == index ? R.color.selected_tab : 0);
    }
    super.setCurrentScreen(index, method);
  }

  @Override
  public void onClick(View tab) {
    // Only children of tabRow get this listener, so the index is always found.
    setCurrentScreen(tabRow.indexOfChild(tab), SelectionMethod.TAP);
  }
}
