// Stand-in for the protobuf-lite runtime: base of the generated messages, and (Builder) of
// their builders.
package com.google.protobuf;

public abstract class GeneratedMessageLite extends AbstractMessageLite {
  public abstract static class Builder extends AbstractMessageLite.Builder {
  }
}
