package com.google.android.youtube9nze.core.utils;

/**
 * Source of the current time in milliseconds.
 */
public interface Clock {
  /**
   * SharedState answers with wall-clock time, which can jump when the device clock is set.
   */
  long now();
}
