/*
 * Click handler for the play-on-screen layout: asks the remote client to play the overlay's video
 * on the screen, then switches the overlay to its now-playing view.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;

import com.google.android.youtube9nze.app.RemoteClient;

final class PlayOnScreenClickListener implements View.OnClickListener {
  final RemoteControlOverlay owner;
  final RemoteClient remoteControl;

  PlayOnScreenClickListener(RemoteControlOverlay owner, RemoteClient remoteControl) {
    this.owner = owner;
    this.remoteControl = remoteControl;
  }

  @Override
  public void onClick(View v) {
    remoteControl.playVideo(owner.videoId);
    owner.showNowPlaying();
  }
}
