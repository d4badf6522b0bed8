package com.google.android.youtube9nze.app.ui;

/**
 * Detaches the overlay and brings back the player's handler and controls after a disconnect.
 */
final class HideOverlayTask implements Runnable {
  final RemoteControlOverlay owner;

  HideOverlayTask(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The flag makes a second disconnect do nothing.
    if (owner.overlayAttached) {
      owner.player.getPlayerView().removeView(owner.overlayView);
      owner.player.setHandler(owner.playerHandler);
      owner.player.showControls();
      owner.overlayAttached = false;
    }
  }
}
