// Stand-in for the common library's Maps, with the calls that plus1 makes.
package com.google.common.collect;

import java.util.HashMap;
import java.util.Map;

public final class Maps {
  private Maps() {
  }

  /** A new empty hash map. */
  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  /** A new hash map holding the entries of the given one. */
  public static <K, V> HashMap<K, V> newHashMap(Map<? extends K, ? extends V> map) {
    return new HashMap<>(map);
  }
}
