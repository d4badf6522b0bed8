package com.google.android.youtube9nze.core.player;

/**
 * Receives the result of the adult content check; onError may be passed null when the user
 * declines or cancels.
 */
public abstract interface AdultContentCallback
{
  public abstract void onConfirmed();

  public abstract void onError(Exception exception);
}
