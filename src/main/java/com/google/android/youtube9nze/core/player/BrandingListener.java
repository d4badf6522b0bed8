package com.google.android.youtube9nze.core.player;

/**
 * What the controller overlay tells its owner: taps, gestures and the controls' visibility.
 */
public interface BrandingListener {
  void onControlsHidden();

  void onControlsShown();

  void onReplay();

  void onRetry();

  void onHqClicked();

  void onCcClicked();

  void onFullscreenToggled(boolean fullscreen);

  void onScrubStart();

  void onTouchDown();

  /**
   * msec is the position in milliseconds.
   */
  void onSeekTo(int msec);

  void onNext();

  void onPrevious();
}
