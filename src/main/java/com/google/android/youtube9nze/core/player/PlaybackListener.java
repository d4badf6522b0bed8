package com.google.android.youtube9nze.core.player;

/**
 * The answer to the 3D warning: go on to the age check and playback, or close.
 */
public interface PlaybackListener {
  /**
   * Goes on past the warning to the age check.
   */
  void onAgeGate();

  void onClose();
}
