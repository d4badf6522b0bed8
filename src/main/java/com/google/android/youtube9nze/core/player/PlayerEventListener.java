package com.google.android.youtube9nze.core.player;

/**
 * Receives playback lifecycle events.
 */
public abstract interface PlayerEventListener
{
  public abstract void onStart();

  public abstract void onPause();

  public abstract void onStop();
}
