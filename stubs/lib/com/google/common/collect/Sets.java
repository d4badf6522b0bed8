// Stand-in for the common library's Sets, with the calls that plus1 makes.
package com.google.common.collect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public final class Sets {
  private Sets() {
  }

  @SafeVarargs
  public static <E> HashSet<E> newHashSet(E... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  public static <E> HashSet<E> newHashSet(Iterator<? extends E> elements) {
    HashSet<E> set = new HashSet<>();
    while (elements.hasNext()) {
      set.add(elements.next());
    }
    return set;
  }
}
