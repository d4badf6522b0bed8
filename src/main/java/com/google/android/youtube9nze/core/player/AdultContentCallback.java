/*
 * Receives the result of an adult content check; onError gets null when the user cancels or
 * declines.
 */
package com.google.android.youtube9nze.core.player;

public interface AdultContentCallback
{
  void onConfirmed();

  void onError(Exception exception);
}
