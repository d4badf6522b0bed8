package com.google.android.youtube9nze.app;

import com.google.android.ytremote.model.ScreenInfo;

/**
 * Told of a remote screen's connection and player; called off the main thread.
 */
public interface RemoteControlListener {
  /**
   * Called on RemoteClient's worker thread after every answered command, even an unchanged state.
   */
  void onPlayerStateChanged(PlayerState state);

  void onScreenConnected(ScreenInfo screen);

  void onScreenConnecting();

  void onScreenDisconnected();

  void onScreenError(ScreenInfo screen);

  void onVideoChanged(String videoId);
}
