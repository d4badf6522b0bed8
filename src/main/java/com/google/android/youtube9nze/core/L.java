package com.google.android.youtube9nze.core;

import android.util.Log;

/** The app's log, under one tag; the calls without text log where they were made. */
public final class L {
  private static final String TAG = "app";

  private L() {
  }

  public static void verbose() {
    Log.v(TAG, where());
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void info() {
    Log.i(TAG, where());
  }

  public static void notice(String message) {
    Log.i(TAG, message);
  }

  public static void warn(String message, Throwable t) {
    Log.w(TAG, message, t);
  }

  private static String where() {
    StackTraceElement e = new Throwable().getStackTrace()[2];
    return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
  }
}
