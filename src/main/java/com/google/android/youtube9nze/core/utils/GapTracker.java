package com.google.android.youtube9nze.core.utils;

import java.util.Map;
import java.util.TreeMap;

/** The byte ranges of a file held so far (inclusive ends), merged where they touch. */
public final class GapTracker {
  /**
   * Each key is the start of a run and each value its inclusive end. Runs never overlap or touch.
   */
  private final TreeMap<Long, Long> ranges = new TreeMap<Long, Long>();

  /** Adds [start, end] (nothing when start > end); returns the end of the run holding end. */
  public long addRange(long start, long end) {
    if (start <= end) {
      Map.Entry<Long, Long> e = ranges.floorEntry(start);
      // A run that ends just before start is joined: [0,9] followed by [10,19] becomes [0,19].
      if (e != null && e.getValue() >= start - 1)
        start = e.getKey();
      // Absorbs every run that begins inside the new range or right after it.
      while ((e = ranges.ceilingEntry(start)) != null && e.getKey() <= end + 1) {
        end = Math.max(end, e.getValue());
        ranges.remove(e.getKey());
      }
      ranges.put(start, end);
    }
    Map.Entry<Long, Long> e = ranges.floorEntry(end);
    // With [0,9] and [20,29] held, addRange(10,19) merges them all and returns 29.
    return e != null && e.getValue() > end ? e.getValue() : end;
  }

  /** The first byte at or after offset that is not held. */
  public long nextGap(long offset) {
    Map.Entry<Long, Long> e = ranges.floorEntry(offset);
    // With [0,29] held, nextGap(5) is 30 and nextGap(40) is 40.
    return e != null && e.getValue() >= offset ? e.getValue() + 1 : offset;
  }

  public void clear() {
    ranges.clear();
  }
}
