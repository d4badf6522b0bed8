// Stand-in for the protobuf-lite runtime: malformed or incomplete input.
package com.google.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
  public InvalidProtocolBufferException(String message) {
    super(message);
  }
}
