// Stand-in for the common library's Preconditions, with the one call that plus1 makes.
package com.google.common.base;

public final class Preconditions {
  private Preconditions() {
  }

  /** The reference, or a NullPointerException with the message when it is null. */
  public static <T> T checkNotNull(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
