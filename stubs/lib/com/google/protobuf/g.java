// Stand-in for the protobuf-lite runtime: base of the generated builders.
package com.google.protobuf;

import java.util.Collection;

public abstract class g extends b {
  public abstract g b();

  /** Adds every value to the list. */
  public static void a(Iterable values, Collection list) {
    for (Object value : values) {
      list.add(value);
    }
  }

  /** The exception for a message that lacks required fields. */
  public static UninitializedMessageException a(f message) {
    return new UninitializedMessageException();
  }
}
