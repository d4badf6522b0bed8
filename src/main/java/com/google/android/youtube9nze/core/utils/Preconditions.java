package com.google.android.youtube9nze.core.utils;

/** Argument and state checks that throw at once. */
public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) throw new NullPointerException();
    return reference;
  }

  public static void checkArgument(boolean expression, String message) {
    if (!expression) throw new IllegalArgumentException(message);
  }
}
