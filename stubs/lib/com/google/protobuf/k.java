// Stand-in for the protobuf-lite runtime: message builder interface.
package com.google.protobuf;

import java.io.IOException;

public interface k {
  /** Merges fields read from the input until its end or an end-group tag. */
  k b(d input, e registry) throws IOException;
}
