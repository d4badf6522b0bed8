/*
 * Static logging helpers under the tag "PlusOneButton". Each checks Log.isLoggable for its level
 * first, so nothing is written unless that level is enabled for the tag. The class cannot be
 * instantiated.
 */
package com.google.android.plus1;

import android.util.Log;

/**
 * A logging helper that only logs if the appropriate level is enabled.
 */
final class PlusOneLog {

  private PlusOneLog() {}

  public static void debug(String message) {
    if (Log.isLoggable("PlusOneButton", Log.DEBUG)) {
      Log.d("PlusOneButton", message);
    }
  }

  public static void info(String message) {
    if (Log.isLoggable("PlusOneButton", Log.INFO)) {
      Log.i("PlusOneButton", message, null);
    }
  }

  public static void error(String message, Throwable throwable) {
    if (Log.isLoggable("PlusOneButton", Log.ERROR)) {
      Log.e("PlusOneButton", message, throwable);
    }
  }

}
