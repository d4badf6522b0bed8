package com.google.android.youtube9nze.googlemobile.common.util.text;

/** String helpers. */
public final class StringUtil {
  private StringUtil() {
  }

  /** True for null and for the empty string. */
  public static boolean isEmpty(String s) {
    // A string of only spaces is not empty.
    return s == null || s.length() == 0;
  }
}
