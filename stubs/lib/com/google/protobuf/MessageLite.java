// Stand-in for the protobuf-lite runtime: message interface, and its builder interface.
package com.google.protobuf;

import java.io.IOException;

public interface MessageLite {
  /** Writes the message's fields. */
  void writeTo(CodedOutputStream output) throws IOException;

  /** Serialized size in bytes. */
  int getSerializedSize();

  interface Builder {
    /** Merges fields read from the input until its end or an end-group tag. */
    Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException;
  }
}
