package com.google.android.youtube9nze.core;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class L {
  private static final String TAG = "app";

  private L() {
  }

  /** Logs the calling method. */
  public static void trace() {
    StackTraceElement caller = new Throwable().getStackTrace()[1];
    Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
  }

  /** Logs the calling method, as trace() does. */
  public static void verbose() {
    StackTraceElement caller = new Throwable().getStackTrace()[1];
    Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
  }

  public static void verbose(String message) {
    Log.v(TAG, message);
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  /** Logs the calling method at info level. */
  public static void info() {
    StackTraceElement caller = new Throwable().getStackTrace()[1];
    Log.i(TAG, caller.getClassName() + "." + caller.getMethodName());
  }

  public static void info(String message) {
    Log.i(TAG, message);
  }

  public static void notice(String message) {
    Log.i(TAG, message);
  }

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
