package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A helper interface to allow global manipulation of input streams.
 */
public interface StreamFilter {
  /**
   * May return the given stream or a wrapper around it.
   */
  InputStream filter(InputStream in) throws IOException;
}
