package com.google.android.youtube9nze.core;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class L {
  private static final String TAG = "app";

  private L() {
  }

  /** The method that called the L method that calls this. */
  private static String caller() {
    // The result reads like "com.example.Foo.onCreate".
    StackTraceElement caller = new Throwable().getStackTrace()[2];
    return caller.getClassName() + "." + caller.getMethodName();
  }

  /** Logs the calling method. */
  public static void trace() {
    Log.v(TAG, caller());
  }

  /** Logs the calling method, as trace() does. */
  public static void verbose() {
    Log.v(TAG, caller());
  }

  public static void verbose(String message) {
    Log.v(TAG, message);
  }

  public static void debug() {
    Log.d(TAG, caller());
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  /** Logs the calling method at info level. */
  public static void info() {
    Log.i(TAG, caller());
  }

  public static void info(String message) {
    Log.i(TAG, message);
  }

  /**
   * Logged at info level, the same as info(message).
   */
  public static void notice(String message) {
    Log.i(TAG, message);
  }

  /**
   * Logs the throwable at info level, not as an error.
   */
  public static void log(String message, Throwable t) {
    Log.i(TAG, message, t);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void warn(String message, Throwable t) {
    Log.w(TAG, message, t);
  }

  public static void error(String message, Throwable t) {
    Log.e(TAG, message, t);
  }
}
