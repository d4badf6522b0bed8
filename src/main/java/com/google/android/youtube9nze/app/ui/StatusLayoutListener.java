/*
 * Answers a play request from the overlay's status layout by connecting the remote client again to
 * its current screen with the overlay's video, which is still null if metadata has not loaded.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.app.RemoteClient;
import com.google.android.youtube9nze.core.ui.ClickListener;

final class StatusLayoutListener implements ClickListener {
  final RemoteControlOverlay owner;
  final RemoteClient remoteControl;

  StatusLayoutListener(RemoteControlOverlay owner, RemoteClient remoteControl) {
    this.owner = owner;
    this.remoteControl = remoteControl;
  }

  @Override
  public void onRequestPlay() {
    remoteControl.connect(remoteControl.getScreen(), owner.video);
  }

}
