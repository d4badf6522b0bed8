package com.google.android.youtube9nze.core.player;

/**
 * Receives the taps on the ad overlay: visit advertiser, skip and the ad title.
 */
public abstract interface PlayerEventListener
{
  public abstract void onVisitAdvertiser();

  public abstract void onSkipAd();

  public abstract void onAdTitleClicked();
}
