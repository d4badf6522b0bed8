/*
 * Receives the result of a screens load started by showScreenChooser. On success it stores the
 * list on the chooser, gives it to the adapter, and marks the screen the remote control is
 * connected to, or none. It then switches the list from loading to content. On failure it shows an
 * error and leaves the list as it was.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;

import java.util.List;

final class ScreenLoadCallback implements AsyncCallback {
  final ScreenChooser chooser;
  final VideoActions controller;

  ScreenLoadCallback(ScreenChooser chooser, VideoActions controller) {
    this.chooser = chooser;
    this.controller = controller;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    ErrorHelper.showError(chooser.controller.activity, R.string.error_loading_screens);
  }

  @Override
  public final void onResponse(Object request, Object response) {
    List screens = (List) response;
    chooser.screens = screens;
    chooser.screenAdapter.setScreens(screens);
    if (chooser.controller.remoteControl.isConnected()) {
      chooser.screenAdapter.setSelectedScreen(chooser.controller.remoteControl.getScreen());
    } else {
      chooser.screenAdapter.setSelectedScreen(null);
    }
    chooser.screenAdapter.notifyDataSetChanged();
    chooser.listView.showContent();
  }
}
