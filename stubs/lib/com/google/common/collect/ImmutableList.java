// Stand-in for the common library's ImmutableList, with the one call that plus1 makes.
package com.google.common.collect;

import java.util.AbstractList;
import java.util.Collection;

public final class ImmutableList<E> extends AbstractList<E> {
  private final Object[] elements;

  private ImmutableList(Object[] elements) {
    this.elements = elements;
  }

  /** An unmodifiable snapshot of the collection, in its order. */
  public static <E> ImmutableList<E> copyOf(Collection<? extends E> elements) {
    return new ImmutableList<E>(elements.toArray());
  }

  @Override
  @SuppressWarnings("unchecked")
  public E get(int index) {
    return (E) elements[index];
  }

  @Override
  public int size() {
    return elements.length;
  }
}
