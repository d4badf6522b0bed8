// Stand-in for the protobuf-lite runtime: message base (written from its callers).
package com.google.protobuf;

import java.io.IOException;

public abstract class f {
  /** Writes the message's fields. */
  public abstract void a(CodedOutputStream output) throws IOException;

  /** Serialized size in bytes. */
  public abstract int j();
}
