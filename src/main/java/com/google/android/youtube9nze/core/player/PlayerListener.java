package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.model.Branding;
import com.google.android.youtube9nze.core.model.Video;

/**
 * The screen that hosts the player.
 */
public interface PlayerListener {
  void onError(Exception exception);

  void onFullscreenChanged(boolean fullscreen);

  void onLoading();

  void onVideo(Video video);

  /** The channel's branding, or null when the video has none. */
  void onBranding(Branding branding);
}
