/*
 * Runnable posted on the UI thread when connecting to a screen fails; it shows an error message
 * naming that screen in the overlay's status layout.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.ytremote.model.ScreenInfo;

final class ConnectionErrorTask implements Runnable {
  final RemoteControlOverlay owner;
  final ScreenInfo screenInfo;

  ConnectionErrorTask(RemoteControlOverlay owner, ScreenInfo screenInfo) {
    this.owner = owner;
    this.screenInfo = screenInfo;
  }

  @Override
  public void run() {
    owner.statusLayout.showMessage(
        owner.activity.getResources().getString(R.string.error_connecting_to_screen,
            screenInfo.getScreenName()), true);
  }
}
