// Stand-in for the remote-screen library's argument checks.
package com.google.android.ytremote.util;

public final class ObjectChecks {
  private ObjectChecks() {
  }

  public static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }
}
