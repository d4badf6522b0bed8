/*
 * Yields one Integer size per sample; in uniform mode the single stored size is repeated until
 * sampleCount values have been emitted.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.util.Iterator;

final class SampleSizeIterator implements Iterator {

  private final Iterator sizes;
  private final int sampleCount;
  private final boolean isUniform;

  private int emittedInEntry;
  // Last size read; repeated for all samples when the sizes are uniform.
  private int currentSize;

  public SampleSizeIterator(Iterator sizes, int sampleCount, boolean isUniform) {
    this.sizes = sizes;
    this.sampleCount = sampleCount;
    this.isUniform = isUniform;
  }

  public boolean hasNext() {
    // Example: uniform size 4 with count 3 yields 4, 4, 4 and then stops; a non-uniform list stops
    // once the list runs out.
    return sizes.hasNext() || (isUniform && (emittedInEntry < sampleCount));
  }

  public Object next() {
    if (sizes.hasNext()) {
      emittedInEntry = 0;
      currentSize = ((Integer) sizes.next()).intValue();
    }
    emittedInEntry++;
    return Integer.valueOf(currentSize);
  }

  public void remove() {
    throw new UnsupportedOperationException("remove() is not supported");
  }

}
