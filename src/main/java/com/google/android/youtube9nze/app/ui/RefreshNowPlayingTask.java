package com.google.android.youtube9nze.app.ui;

/**
 * Rechecks the overlay state when the screen changes video.
 */
final class RefreshNowPlayingTask implements Runnable {
  final RemoteControlOverlay owner;
  final String videoId;

  RefreshNowPlayingTask(RemoteControlOverlay owner, String videoId) {
    this.owner = owner;
    this.videoId = videoId;
  }

  @Override
  public void run() {
    owner.updateForVideo(videoId);
  }
}
