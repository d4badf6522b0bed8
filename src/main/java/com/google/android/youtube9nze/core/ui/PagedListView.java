package com.google.android.youtube9nze.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * A list whose last row says it is loading while a page of it is on its way.
 */
public class PagedListView extends ListView {
  private final TextView loadingView;

  public PagedListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadingView = new TextView(context);
    loadingView.setText(R.string.loading);
    loadingView.setPadding(16, 16, 16, 16);
    // Added in the constructor, before any setAdapter call, as a row that cannot be selected. It
    // stays last and is hidden until a load starts.
    addFooterView(loadingView, null, false);
    // Hidden until showLoading; ListController shows and hides it as requests start and finish.
    loadingView.setVisibility(GONE);
  }

  public void showLoading() {
    loadingView.setVisibility(VISIBLE);
  }

  public void showContent() {
    loadingView.setVisibility(GONE);
  }
}
