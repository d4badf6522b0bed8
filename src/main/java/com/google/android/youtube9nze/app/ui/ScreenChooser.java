/*
 * Holds the screen chooser's state: a list view built once and reused by each dialog, its adapter,
 * and the screens from the latest load. ScreenLoadCallback fills screens and the adapter, and
 * ScreenChooserItemClickListener reads screens to map taps to actions.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.adapters.ScreenChooserAdapter;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.ui.PagedListView;

import java.util.Collections;
import java.util.List;

final class ScreenChooser {
  final ActivityCallback loadCallback;
  List screens;
  final ScreenChooserAdapter screenAdapter;
  final VideoActions controller;
  final PagedListView listView;

  ScreenChooser(VideoActions controller) {
    this.controller = controller;
    screenAdapter = new ScreenChooserAdapter(controller.activity);
    listView = (PagedListView) controller.activity.getLayoutInflater().inflate(
        R.layout.choose_screen_dialog, null, false);
    listView.setOnItemClickListener(new ScreenChooserItemClickListener(this, controller));
    listView.setAdapter(screenAdapter);
    // Starting with an empty list lets the click listener read the size before any load has
    // answered.
    screens = Collections.emptyList();
    loadCallback = new ActivityCallback(controller.activity, new ScreenLoadCallback(this, controller));
  }
}
