// Stand-in for the protobuf-lite runtime: reads the wire format from a stream.
package com.google.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class CodedInputStream {
  private final InputStream in;
  private int pos;
  private int limit = Integer.MAX_VALUE;
  private int lastTag;

  /**
   * Built straight from a stream through a package-private constructor; in protobuf the public way
   * in is CodedInputStream.newInstance.
   */
  CodedInputStream(InputStream in) {
    this.in = in;
  }

  /** Reads a tag; 0 at the end of the input or of the current message. */
  public int readTag() throws IOException {
    lastTag = 0;
    if (pos == limit) return 0;
    int c = in.read();
    if (c < 0) {
      if (limit != Integer.MAX_VALUE) throw truncated();
      return 0;
    }
    pos++;
    lastTag = (int) varint(c);
    if (lastTag >>> 3 == 0) throw new InvalidProtocolBufferException("Invalid tag.");
    return lastTag;
  }

  /** Skips the field of this tag; false if the tag ends a group. */
  public boolean skipField(int tag) throws IOException {
    switch (tag & 7) {
      case 0: varint(read()); return true;
      case 1: bytes(8); return true;
      case 2: bytes(length()); return true;
      case 3:
        int t;
        do {
          t = readTag();
        } while (t != 0 && skipField(t));
        if (t != tag + 1) throw new InvalidProtocolBufferException("Unmatched group.");
        return true;
      case 4: return false;
      case 5: bytes(4); return true;
      default: throw new InvalidProtocolBufferException("Invalid wire type.");
    }
  }

  public String readString() throws IOException {
    return new String(bytes(length()), StandardCharsets.UTF_8);
  }

  public boolean readBool() throws IOException {
    return varint(read()) != 0;
  }

  /** int32; a negative one comes as 10 bytes, of which the low 32 bits count. */
  public int readInt32() throws IOException {
    return (int) varint(read());
  }

  /** Merges a length-delimited message into the builder. */
  public void readMessage(MessageLite.Builder builder, ExtensionRegistryLite registry)
      throws IOException {
    // No nesting depth is counted here, unlike protobuf, which throws once messages nest deeper
    // than its recursion limit.
    int n = length();
    int outer = limit;
    limit = pos + n;
    builder.mergeFrom(this, registry);
    checkEnded();
    limit = outer;
  }

  void checkEnded() throws InvalidProtocolBufferException {
    if (lastTag != 0) throw new InvalidProtocolBufferException("Unexpected end-group tag.");
  }

  private int length() throws IOException {
    int n = (int) varint(read());
    if (n < 0) throw new InvalidProtocolBufferException("Negative length.");
    if (n > limit - pos) throw truncated();
    return n;
  }

  private byte[] bytes(int n) throws IOException {
    byte[] data = n > limit - pos ? new byte[0] : in.readNBytes(n);
    if (data.length < n) throw truncated();
    pos += n;
    return data;
  }

  private int read() throws IOException {
    int c = pos < limit ? in.read() : -1;
    if (c < 0) throw truncated();
    pos++;
    return c;
  }

  private long varint(int c) throws IOException {
    long value = 0;
    for (int shift = 0; ; shift += 7) {
      value |= (long) (c & 0x7f) << shift;
      if (c < 0x80) return value;
      if (shift == 63) throw new InvalidProtocolBufferException("Malformed varint.");
      c = read();
    }
  }

  private static InvalidProtocolBufferException truncated() {
    return new InvalidProtocolBufferException("Truncated message.");
  }
}
