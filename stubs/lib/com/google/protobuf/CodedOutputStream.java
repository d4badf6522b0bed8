// Stand-in for the protobuf-lite runtime: writes the wire format to a stream.
package com.google.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CodedOutputStream {
  /**
   * This stub writes straight to the stream with no buffer, unlike protobuf's, which holds bytes
   * until flush().
   */
  private final OutputStream out;

  public CodedOutputStream(OutputStream out) {
    this.out = out;
  }

  public void writeString(int field, String value) throws IOException {
    byte[] data = value.getBytes(StandardCharsets.UTF_8);
    writeTag(field, 2);
    writeRawVarint32(data.length);
    out.write(data);
  }

  public void writeBool(int field, boolean value) throws IOException {
    writeTag(field, 0);
    writeRawByte(value ? 1 : 0);
  }

  /** A nested message, length-delimited. */
  public void writeMessage(int field, MessageLite message) throws IOException {
    writeTag(field, 2);
    writeRawVarint32(message.getSerializedSize());
    message.writeTo(this);
  }

  /** A tag. */
  public void writeTag(int field, int wireType) throws IOException {
    writeRawVarint32(field << 3 | wireType);
  }

  /** A raw byte. */
  public void writeRawByte(int value) throws IOException {
    out.write(value);
  }

  /** A raw varint of the 32 bits. */
  public void writeRawVarint32(int value) throws IOException {
    while ((value & ~0x7f) != 0) {
      writeRawByte(value & 0x7f | 0x80);
      value >>>= 7;
    }
    writeRawByte(value);
  }

  public static int computeStringSize(int field, String value) {
    return computeTagSize(field) + computeStringSizeNoTag(value);
  }

  public static int computeBoolSize(int field, boolean value) {
    return computeTagSize(field) + 1;
  }

  public static int computeMessageSize(int field, MessageLite message) {
    int n = message.getSerializedSize();
    return computeTagSize(field) + computeRawVarint32Size(n) + n;
  }

  /** Size of a tag. */
  public static int computeTagSize(int field) {
    return computeRawVarint32Size(field << 3);
  }

  /** Size of a raw varint. */
  public static int computeRawVarint32Size(int value) {
    int n = 1;
    while ((value & ~0x7f) != 0) {
      n++;
      value >>>= 7;
    }
    return n;
  }

  /** Size of a string without its tag. */
  public static int computeStringSizeNoTag(String value) {
    int n = value.getBytes(StandardCharsets.UTF_8).length;
    return computeRawVarint32Size(n) + n;
  }
}
