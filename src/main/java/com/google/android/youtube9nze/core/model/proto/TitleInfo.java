/*
 * Protocol buffer lite message with a name (field 1) and a value (field 2), and isValid needs
 * both. Its presence flags are package-private and are set from elsewhere in the package. The size
 * is computed once and cached, and writeTo emits the present fields in field-number order.
 * Builders come from PairBuilder.newBuilder().
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class TitleInfo extends
    com.google.protobuf.GeneratedMessageLite {
  public static final TitleInfo getDefaultInstance() {
    return defaultInstance;
  }

  private static final TitleInfo defaultInstance =
      new TitleInfo('\0');

  TitleInfo() {
    this((byte) 0);
  }

  private TitleInfo(byte unused) {
  }

  private TitleInfo(char unused) {
  }

  boolean hasName;
  String name = "";
  public boolean hasName() { return hasName; }
  public String getName() { return name; }

  boolean hasValue;
  String value = "";
  public boolean hasValue() { return hasValue; }
  public String getValue() { return value; }

  public boolean isValid() {
    return hasName() && hasValue();
  }

  /**
   * -1 means not computed; the cached size is never reset afterwards.
   */
  private int memoizedSerializedSize = -1;

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Fills the size cache before writing.
    getSerializedSize();
    if (hasName()) {
      output.writeString(1, getName());
    }
    if (hasValue()) {
      output.writeString(2, getValue());
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (hasName()) {
      // Each present string adds a one-byte tag, a varint length and its UTF-8 bytes; a name of
      // "a" alone gives 1 + 1 + 1 = 3.
      size += CodedOutputStream
        .computeStringSize(1, getName());
    }
    if (hasValue()) {
      size += CodedOutputStream
        .computeStringSize(2, getValue());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static PairBuilder newBuilder() { return PairBuilder.newBuilder(); }

  static {
    ProtoRegistry.register();
  }
}
