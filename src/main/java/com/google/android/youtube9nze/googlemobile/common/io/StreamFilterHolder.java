package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Filters to be applied to open streams on a global basis.
 */
public final class StreamFilterHolder {
  private static final StreamFilterHolder INSTANCE = new StreamFilterHolder();
  private StreamFilter filter;

  private StreamFilterHolder() {
  }

  /** Returns the input stream that is the result of applying the registered filter. */
  public static InputStream filter(InputStream in) throws IOException {
    // Throws NullPointerException if no filter has been set.
    return INSTANCE.filter.filter(in);
  }

  /** Set the global singleton to have the specified <code>filter</code> for filtering streams. */
  public static void setFilter(StreamFilter filter) {
    // Replaces the filter for all callers; the field is neither volatile nor synchronized.
    INSTANCE.filter = filter;
  }
}
