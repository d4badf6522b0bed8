package com.google.android.youtube9nze.googlemobile.common;

/** A source of the current time. */
public interface Clock {
  /** Returns the current time in milliseconds. */
  long now();
}
