/*
 * Expands the sample-to-chunk runs into one 1-based chunk number per sample, moving to the next
 * chunk after samplesPerChunk samples and switching runs when the next chunk number reaches an
 * entry's firstChunk.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.util.Iterator;

final class SampleToChunkIterator implements Iterator {

  private final Iterator entryIterator;

  private int chunkNumber;
  private int sampleInRun;
  private int samplesPerChunk;
  private SampleToChunkEntry currentEntry;

  public SampleToChunkIterator(Iterator entryIterator) {
    this.entryIterator = entryIterator;
  }

  public boolean hasNext() {
    // This endless iterator relies on the client to know when to stop.
    return true;
  }

  public Object next() {
    if (sampleInRun >= samplesPerChunk) {
      if (currentEntry == null) {
        currentEntry = (SampleToChunkEntry) entryIterator.next();
      }
      // Example: entries (firstChunk 1, 2 per chunk) and (firstChunk 3, 1 per chunk) give 1, 1, 2,
      // 2, 3, 4; the last entry is kept, so its rate persists.
      if (chunkNumber + 1 == currentEntry.firstChunk) {
        samplesPerChunk = currentEntry.samplesPerChunk;
        if (entryIterator.hasNext()) {
          currentEntry = null;
        }
      }
      chunkNumber++;
      sampleInRun = 0;
    }
    sampleInRun++;
    return Integer.valueOf(chunkNumber);
  }

  public void remove() {
    throw new UnsupportedOperationException("remove() is not supported");
  }

}
