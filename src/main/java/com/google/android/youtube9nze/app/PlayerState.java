package com.google.android.youtube9nze.app;

/**
 * What a remote screen's player is doing.
 */
public enum PlayerState {
  /**
   * RemoteClient maps the service's "state" string with valueOf, so these names must match it
   * exactly.
   */
  PLAYING, PAUSED, ENDED
}
