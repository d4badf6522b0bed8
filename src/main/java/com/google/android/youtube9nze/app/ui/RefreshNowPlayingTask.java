package com.google.android.youtube9nze.app.ui;

/**
 * Rechecks the overlay state when the screen changes video; the field actually holds a video id.
 */
final class RefreshNowPlayingTask implements Runnable {
  final RemoteControlOverlay owner;
  final String screenName;

  RefreshNowPlayingTask(RemoteControlOverlay owner, String screenName) {
    this.owner = owner;
    this.screenName = screenName;
  }

  @Override
  public void run() {
    owner.updateForVideo(screenName);
  }
}
