/*
 * Runs on the UI thread while a connection is under way: attaches the overlay, shows the
 * connecting message and hides the now-playing text, play/pause button and play-on-screen layout.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;

import com.google.android.youtube9nze.R;

final class ScreenConnectingTask implements Runnable {
  final RemoteControlOverlay owner;

  ScreenConnectingTask(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.showOverlay();
    owner.statusLayout.showMessage(R.string.connecting, true);
    owner.nowPlayingText.setVisibility(View.INVISIBLE);
    owner.playPauseButton.setVisibility(View.GONE);
    owner.playOnScreenLayout.setVisibility(View.GONE);
  }
}
