/*
 * Describes one sample of a track: its decode and composition times, its duration, where its bytes
 * lie in the file, and its chunk and place within that chunk, all fixed by the constructor.
 */
package com.google.android.youtube9nze.core.player.mp4;

/** One sample of a track, as the sample tables describe it. */
final class SampleInfo {
  /**
   * All fields are 32-bit signed ints, which bounds the times, offsets and sizes they can hold.
   */
  final int time;
  final int compositionTime;
  final int duration;
  final int offset;
  final int size;
  final int chunk;
  final int chunkOffset;
  final int index;
  final int remaining;
  final boolean keyframe;

  SampleInfo(int time, int compositionTime, int duration, int offset, int size, int chunk, int chunkOffset,
      int index, int remaining, boolean keyframe) {
    this.time = time;
    this.compositionTime = compositionTime;
    this.duration = duration;
    this.offset = offset;
    this.size = size;
    this.chunk = chunk;
    this.chunkOffset = chunkOffset;
    this.index = index;
    this.remaining = remaining;
    this.keyframe = keyframe;
  }
}
