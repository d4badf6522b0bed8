/*
 * One sample-to-chunk run: from firstChunk on, each chunk holds samplesPerChunk samples using
 * sample description sampleDescIndex.
 */
package com.google.android.youtube9nze.core.player.mp4;

/** One entry of the sample-to-chunk table. */
final class SampleToChunkEntry {
  final int firstChunk;
  final int samplesPerChunk;
  final int sampleDescIndex;

  SampleToChunkEntry(int firstChunk, int samplesPerChunk, int sampleDescIndex) {
    this.firstChunk = firstChunk;
    this.samplesPerChunk = samplesPerChunk;
    this.sampleDescIndex = sampleDescIndex;
  }
}
