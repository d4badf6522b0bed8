package com.google.android.youtube9nze.core.model.proto;

/**
 * Not instantiable; exists only for the no-op init() hook.
 */
public final class Notification {
  private Notification() {
  }

  /**
   * Called from the static initializers of the message classes; does nothing.
   */
  public static void init() {
  }
}
