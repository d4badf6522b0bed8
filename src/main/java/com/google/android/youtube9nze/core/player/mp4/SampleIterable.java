/*
 * Holds a track's table views and hands out a new SampleIterator over new iterators of each table
 * on every call, so the same tables can be walked more than once.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.util.Iterator;

public final class SampleIterable implements Iterable {

  private final Iterable durations;
  private final Iterable sizes;
  private final Iterable chunkMap;
  private final Iterable chunkOffsets;
  private final Iterable syncSamples; // can be null
  private final int sampleCount;

  public SampleIterable(Iterable durations, Iterable sizes, Iterable chunkMap,
      Iterable chunkOffsets, Iterable syncSamples, int sampleCount) {
    this.durations = durations;
    this.sizes = sizes;
    this.chunkMap = chunkMap;
    this.chunkOffsets = chunkOffsets;
    this.syncSamples = syncSamples;
    this.sampleCount = sampleCount;
  }

  public Iterator iterator() {
    // A null sync table gives a null iterator, which makes every sample a keyframe.
    return new SampleIterator(durations.iterator(), sizes.iterator(),
        chunkMap.iterator(), chunkOffsets.iterator(), syncSamples == null ? null
            : syncSamples.iterator(), sampleCount);
  }

}
