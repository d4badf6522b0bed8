/*
 * Handler that the overlay puts on the player while attached; for message 2 it hides the player
 * controls, but only while the remote client reports a connection.
 */
package com.google.android.youtube9nze.app.ui;

import android.os.Handler;
import android.os.Message;

final class OverlayHandler extends Handler {
  final RemoteControlOverlay owner;

  OverlayHandler(RemoteControlOverlay owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 2:
        if (owner.remoteControl.isConnected()) {
          owner.player.hideControls();
        }
        break;
    }
  }
}
