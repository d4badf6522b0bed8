package com.google.android.youtube9nze.core.player;

/**
 * Receives the taps on the ad overlay: visit advertiser, skip and the ad title.
 */
public interface PlayerEventListener
{
  void onVisitAdvertiser();

  void onSkipAd();

  void onAdTitleClicked();
}
