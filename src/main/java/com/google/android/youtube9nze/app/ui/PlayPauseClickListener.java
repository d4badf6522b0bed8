/*
 * Toggles remote playback from the overlay's play/pause button, using the overlay's playing flag
 * to choose pause or play and showing the icon for the opposite action.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;

import com.google.android.youtube9nze.R;

final class PlayPauseClickListener implements View.OnClickListener {
  final RemoteControlOverlay owner;

  PlayPauseClickListener(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.playing) {
      owner.remoteControl.pause();
      owner.playPauseButton.setImageResource(R.drawable.btn_play);
    } else {
      owner.remoteControl.play();
      owner.playPauseButton.setImageResource(R.drawable.btn_pause);
    }
    // Flipped locally without waiting for the screen; PlayerStateUpdateTask corrects it when state
    // reports arrive.
    owner.playing = !owner.playing;
  }
}
