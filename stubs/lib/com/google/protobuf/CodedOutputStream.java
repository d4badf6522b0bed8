// Stand-in for the protobuf-lite runtime: writes the wire format to a stream.
package com.google.protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CodedOutputStream {
  private final OutputStream out;

  public CodedOutputStream(OutputStream out) {
    this.out = out;
  }

  public void a(int field, String value) throws IOException {
    byte[] data = value.getBytes(StandardCharsets.UTF_8);
    a(field, 2);
    c(data.length);
    out.write(data);
  }

  public void a(int field, boolean value) throws IOException {
    a(field, 0);
    a(value ? 1 : 0);
  }

  /** A nested message, length-delimited. */
  public void a(int field, f message) throws IOException {
    a(field, 2);
    c(message.j());
    message.a(this);
  }

  /** A tag. */
  public void a(int field, int wireType) throws IOException {
    c(field << 3 | wireType);
  }

  /** A raw byte. */
  public void a(int value) throws IOException {
    out.write(value);
  }

  /** A raw varint of the 32 bits. */
  public void c(int value) throws IOException {
    while ((value & ~0x7f) != 0) {
      a(value & 0x7f | 0x80);
      value >>>= 7;
    }
    a(value);
  }

  public static int b(int field, String value) {
    return b(field) + a(value);
  }

  public static int b(int field, boolean value) {
    return b(field) + 1;
  }

  public static int b(int field, f message) {
    int n = message.j();
    return b(field) + d(n) + n;
  }

  /** Size of a tag. */
  public static int b(int field) {
    return d(field << 3);
  }

  /** Size of a raw varint. */
  public static int d(int value) {
    int n = 1;
    while ((value & ~0x7f) != 0) {
      n++;
      value >>>= 7;
    }
    return n;
  }

  /** Size of a string without its tag. */
  public static int a(String value) {
    int n = value.getBytes(StandardCharsets.UTF_8).length;
    return d(n) + n;
  }
}
