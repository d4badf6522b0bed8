/*
 * Runnable posted on the UI thread for each player state report from the screen; it syncs the
 * play/pause icon and the playing flag, and on ENDED switches the overlay to its play-on-screen
 * offer.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlayerState;

final class PlayerStateUpdateTask implements Runnable {
  final RemoteControlOverlay owner;
  final PlayerState playerState;

  PlayerStateUpdateTask(RemoteControlOverlay owner, PlayerState playerState) {
    this.owner = owner;
    this.playerState = playerState;
  }

  @Override
  public void run() {
    switch (playerState) {
      case PLAYING:
        // Icon and flag change only when they differ from the report, so repeated reports of the
        // same state do nothing.
        if (!owner.playing) {
          owner.playPauseButton.setImageResource(R.drawable.btn_pause);
          owner.playing = true;
        }
        break;
      case PAUSED:
        if (owner.playing) {
          owner.playPauseButton.setImageResource(R.drawable.btn_play);
          owner.playing = false;
        }
        break;
      case ENDED:
        owner.showPlayOnScreen();
        break;
    }
  }
}
