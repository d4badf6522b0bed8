// Stand-in for the protobuf-lite runtime: abstract builder.
package com.google.protobuf;

import java.io.IOException;
import java.io.InputStream;

public abstract class b implements k {
  public abstract b a(d input, e registry) throws IOException;

  public abstract b c();

  /** Merges a whole stream. */
  public b a(InputStream in) throws IOException {
    d input = new d(in);
    a(input, null);
    input.checkEnded();
    return this;
  }
}
