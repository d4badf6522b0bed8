package com.google.android.youtube9nze.core.model.proto;

public final class ProtoRegistry {
  private ProtoRegistry() {}  // nothing to construct here

  /**
   * Called from the static initializers of the message classes; does nothing.
   */
  public static void register() {
  }
}
