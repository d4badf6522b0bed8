// Stand-in for the protobuf-lite runtime: a message lacks required fields.
package com.google.protobuf;

public class UninitializedMessageException extends RuntimeException {
  public UninitializedMessageException(MessageLite message) {
    super("Message missing required fields.");
  }

  public InvalidProtocolBufferException asInvalidProtocolBufferException() {
    return new InvalidProtocolBufferException(getMessage());
  }
}
