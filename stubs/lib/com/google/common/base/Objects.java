// Stand-in for the common library's Objects, with the one call that plus1 makes.
package com.google.common.base;

public final class Objects {
  private Objects() {
  }

  /** True when both are null or equal. */
  public static boolean equal(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
