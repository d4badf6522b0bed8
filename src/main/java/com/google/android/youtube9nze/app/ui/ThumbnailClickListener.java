/*
 * Clicking the overlay's thumbnail toggles remote play/pause like the play/pause button, but only
 * when the screen plays the same video as the overlay; otherwise the click does nothing.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.RemoteClient;

final class ThumbnailClickListener implements View.OnClickListener {
  final RemoteControlOverlay owner;
  final RemoteClient remoteControl;

  ThumbnailClickListener(RemoteControlOverlay owner, RemoteClient remoteControl) {
    this.owner = owner;
    this.remoteControl = remoteControl;
  }

  @Override
  public void onClick(View v) {
    // owner.videoId must be non-null here; a null id from the screen just fails the match.
    if (owner.videoId.equals(remoteControl.getVideoId())) {
      if (owner.playing) {
        owner.remoteControl.pause();
        owner.playPauseButton.setImageResource(R.drawable.btn_play);
      } else {
        owner.remoteControl.play();
        owner.playPauseButton.setImageResource(R.drawable.btn_pause);
      }
      owner.playing = !owner.playing;
    }
  }
}
