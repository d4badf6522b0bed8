package com.google.android.youtube9nze.core.utils;

/**
 * State shared by the parts of one player; it is their clock.
 */
public class SharedState implements Clock {
  @Override
  public long now() {
    // Wall-clock time, which can jump when the device clock is set.
    return System.currentTimeMillis();
  }
}
