package com.google.android.youtube9nze.core.player;

import android.view.View;

/**
 * The player's controls: play state, times, HQ and CC buttons, drawn over the video.
 */
public interface ControllerOverlay {
  /** How the time bar is coloured for what is playing. */
  enum Style {
    /**
     * ARGB colours, all fully opaque; YOUTUBE and LIVE share the same red.
     */
    YOUTUBE(0xffcc0000), MOVIE(0xff3366cc), LIVE(0xffcc0000), AD(0xffffcc00);

    public final int progressColor;

    Style(int progressColor) {
      this.progressColor = progressColor;
    }
  }

  void setListener(BrandingListener listener);

  View asView();

  void showPlaying();

  void showPaused();

  void showEnded();

  /** A live stream that has stopped. */
  void showStopped();

  void showLoading();

  void showError(String message, boolean allowRetry);

  /**
   * resId is a string resource.
   */
  void showError(int resId, boolean allowRetry);

  void showError(int resId);

  void setControlsVisible(boolean visible);

  void setHqSelected(boolean selected);

  void setHdMode(boolean hd);

  void setSeekEnabled(boolean enabled);

  void setCcEnabled(boolean enabled);

  void setFullscreenSelected(boolean selected);

  void setPortrait(boolean portrait);

  void setHasNext(boolean hasNext);

  void setHasPrevious(boolean hasPrevious);

  void reset();

  void setTimes(int position, int duration, int bufferPercent);

  void setStyle(Style style);

  void setLive(boolean live);

  void hideAll();

  void showCcButton();

  void hideCcButton();

  void selectCc();

  void deselectCc();
}
