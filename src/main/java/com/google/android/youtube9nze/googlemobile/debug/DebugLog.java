package com.google.android.youtube9nze.googlemobile.debug;

/** Debug output of the library. */
public final class DebugLog {
  private DebugLog() {
  }

  public static void log(String message, Throwable t) {
    System.err.println(message);
    // A null throwable throws NullPointerException after the message is printed.
    t.printStackTrace();
  }
}
