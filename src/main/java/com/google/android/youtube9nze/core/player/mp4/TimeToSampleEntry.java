package com.google.android.youtube9nze.core.player.mp4;

/**
 * Wrapper class for an entry in a time-to-sample table.
 */
public final class TimeToSampleEntry {

  public final int count;
  public final int duration;

  /**
   * Constructor.
   *
   * @param count The number of consecutive samples that have the same duration.
   * @param duration The duration (in media timescale units) of each sample in the run.
   */
  public TimeToSampleEntry(int count, int duration) {
    this.count = count;
    // SampleIterator adds this to the running time, so it is in the track's mdhd timescale units.
    this.duration = duration;
  }

}
