/*
 * Each check throws at once when its condition fails and otherwise returns nothing or its
 * argument, so a value can be checked and assigned in one step, as in this.name =
 * checkNotNull(name).
 */
package com.google.android.youtube9nze.core.utils;

import android.text.TextUtils;

/**
 * Argument and state checks that fail fast.
 */
public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  public static String checkNotEmpty(String string, String message) {
    // TextUtils.isEmpty is true for null as well as "", so a null string throws
    // IllegalArgumentException here, not NullPointerException.
    if (TextUtils.isEmpty(string)) {
      throw new IllegalArgumentException(message);
    }
    return string;
  }

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgument(boolean expression, String message) {
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void checkState(boolean expression, String message) {
    if (!expression) {
      throw new IllegalStateException(message);
    }
  }
}
