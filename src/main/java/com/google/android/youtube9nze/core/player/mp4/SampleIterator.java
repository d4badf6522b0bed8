/*
 * Walks the sample tables in lockstep and produces one SampleInfo per sample with its start time,
 * byte offset, size, chunk and keyframe flag. Each next call takes one value each from the size,
 * chunk-number and duration iterators, and takes a new chunk offset only when the chunk number
 * changes. Iteration length is set by the size iterator alone.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.util.Iterator;

final class SampleIterator implements Iterator {

  private final Iterator durations;
  private final Iterator sizes;
  private final Iterator chunkIds;
  private final Iterator chunkOffsets;
  private final Iterator syncSamples; // can be null

  private final int sampleCount;
  private int sampleIndex;
  private int time;
  private int currentChunk;
  private int chunkOffset;
  private int sampleInChunk;
  private int nextSyncSample;

  public SampleIterator(Iterator durations, Iterator sizes,
      Iterator chunkIds, Iterator chunkOffsets, Iterator syncSamples, int sampleCount) {
    this.durations = durations;
    this.sizes = sizes;
    this.chunkIds = chunkIds;
    this.chunkOffsets = chunkOffsets;
    this.syncSamples = syncSamples;
    this.sampleCount = sampleCount;

    time = 0;
    currentChunk = -1;
    chunkOffset = -1;
    sampleInChunk = 0;
    nextSyncSample = -1;
  }

  public boolean hasNext() {
    return sizes.hasNext();
  }

  public Object next() {
    // Sync numbers are 1-based and read one at a time; the pending number waits until sampleIndex
    // plus one matches it, so entry 3 marks sampleIndex 2.
    if (nextSyncSample == -1 && syncSamples != null && syncSamples.hasNext()) {
      nextSyncSample = ((Integer) syncSamples.next()).intValue();
    }
    int size = ((Integer) sizes.next()).intValue();
    int chunkId = ((Integer) chunkIds.next()).intValue();
    if (chunkId != currentChunk) {
      chunkOffset = ((Integer) chunkOffsets.next()).intValue();
      currentChunk = chunkId;
      sampleInChunk = 0;
    }
    // Example: a chunk at 1000 holding samples of 100 and 50 bytes gives offsets 1000 and 1100.
    int offset = chunkOffset + sampleInChunk;
    sampleInChunk += size;
    boolean keyframe = syncSamples == null || nextSyncSample == sampleIndex + 1;
    if (keyframe) {
      nextSyncSample = -1;
    }
    int duration = ((Integer) durations.next()).intValue();

    SampleInfo sample = new SampleInfo(time, time, duration,
        offset, size, currentChunk, chunkOffset, sampleIndex,
        sampleCount - sampleIndex - 1, keyframe);

    sampleIndex++;
    time += duration;
    return sample;
  }

  public void remove() {
    throw new UnsupportedOperationException("remove() is not supported");
  }

}
