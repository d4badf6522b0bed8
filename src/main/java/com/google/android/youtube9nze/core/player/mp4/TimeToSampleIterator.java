/*
 * Expands count and duration runs into one Integer duration per sample, loading the next entry
 * only once the current run is used up.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.util.Iterator;

final class TimeToSampleIterator implements Iterator {

  private final Iterator entryIterator;

  private int indexInEntry;
  private int entryCount;
  private int duration;

  public TimeToSampleIterator(Iterator entryIterator) {
    this.entryIterator = entryIterator;
  }

  public boolean hasNext() {
    return entryIterator.hasNext() || (indexInEntry < entryCount);
  }

  public Object next() {
    // Example: entries (2, 512) and (1, 1024) yield 512, 512, 1024; an entry with count 0 still
    // yields its duration once.
    if (indexInEntry >= entryCount) {
      TimeToSampleEntry ttsEntry = (TimeToSampleEntry) entryIterator.next();
      duration = ttsEntry.duration;
      entryCount = ttsEntry.count;
      indexInEntry = 0;
    }
    indexInEntry++;
    return Integer.valueOf(duration);
  }

  public void remove() {
    throw new UnsupportedOperationException("remove() is not supported");
  }

}
