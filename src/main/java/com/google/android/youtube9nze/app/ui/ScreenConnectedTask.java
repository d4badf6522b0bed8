/*
 * Runs on the UI thread after a screen connects: attaches the overlay, clears the status message
 * and picks the view for the screen's current video.
 */
package com.google.android.youtube9nze.app.ui;

final class ScreenConnectedTask implements Runnable {
  final RemoteControlOverlay owner;

  ScreenConnectedTask(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.showOverlay();
    owner.statusLayout.hide();
    owner.updateForVideo(owner.remoteControl.getVideoId());
  }
}
