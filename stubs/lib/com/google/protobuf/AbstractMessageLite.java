// Stand-in for the protobuf-lite runtime: message base, and abstract builder.
package com.google.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public abstract class AbstractMessageLite implements MessageLite {
  public abstract static class Builder implements MessageLite.Builder {
    @Override
    public abstract Builder mergeFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) throws IOException;

    /** Merges a whole stream. */
    public Builder mergeFrom(InputStream in) throws IOException {
      CodedInputStream input = new CodedInputStream(in);
      // This stub passes a null registry, where protobuf passes its empty registry.
      mergeFrom(input, null);
      input.checkEnded();
      return this;
    }

    /** Adds every value to the list. */
    protected static void addAll(Iterable values, Collection list) {
      for (Object value : values) {
        list.add(value);
      }
    }

    /** The exception for a message that lacks required fields. */
    protected static UninitializedMessageException newUninitializedMessageException(
        MessageLite message) {
      return new UninitializedMessageException(message);
    }
  }
}
