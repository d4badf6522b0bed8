package com.google.android.youtube9nze.core.model;

import com.google.android.youtube9nze.core.utils.Preconditions;

/**
 * A high quality and a low quality version of a stream. If only one of the
 * two is given, both refer to the same Stream object.
 */
public final class StreamPair {

  /**
   * The high quality version of the stream.
   */
  public final Stream highStream;

  /**
   * The low quality version of the stream.
   */
  public final Stream lowStream;

  /**
   * True if the high and low quality streams differ in quality.
   */
  public final boolean supportsQualityToggle;

  /**
   * Either argument may be null but not both; a missing side is filled from the other, so both
   * fields are always non-null.
   */
  public StreamPair(Stream hi, Stream lo) {
    if (hi == null) {
      // Both null fails here because hi is null and lo is checked.
      lo = (Stream) Preconditions.checkNotNull(lo);
      hi = lo;
    } else {
      lo = lo == null ? hi : lo;
    }
    highStream = hi;
    lowStream = lo;
    // Compares by reference-free value of quality; a single stream used for both sides always
    // gives false.
    supportsQualityToggle = (highStream.quality != lowStream.quality);
  }

  public StreamPair(Stream single) {
    this(single, single);
  }

  @Override
  public final String toString() {
    return "[hi=" + highStream + ", lo=" + lowStream + ", supportsQualityToggle="
        + supportsQualityToggle + "]";
  }
}
