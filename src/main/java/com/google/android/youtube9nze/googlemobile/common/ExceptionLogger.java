package com.google.android.youtube9nze.googlemobile.common;

/** Reports exceptions that the library recovers from. */
public final class ExceptionLogger {
  private ExceptionLogger() {
  }

  public static void log(String tag, Throwable t) {
    // Prints only the exception's text, not its stack trace.
    System.err.println(tag + ": " + t);
  }
}
