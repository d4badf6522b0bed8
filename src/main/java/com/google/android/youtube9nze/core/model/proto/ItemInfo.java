/*
 * Protocol buffer lite message holding a name (field 1) and a value (field 2) string, and isValid
 * requires both. Presence is tracked by has-flags that ItemInfoBuilder sets. The serialized size
 * is computed once and cached, and writeTo emits the present fields in field-number order.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class ItemInfo extends
    com.google.protobuf.GeneratedMessageLite {
  public static final ItemInfo getDefaultInstance() {
    return defaultInstance;
  }

  private static final ItemInfo defaultInstance =
      new ItemInfo('\0');

  ItemInfo() {
    this((byte) 0);
  }

  private ItemInfo(byte unused) {
  }

  private ItemInfo(char unused) {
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
   * -1 means not yet computed; the cached size is never reset, so fields must be final before it
   * is read.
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
      // Example: name "id" and value "7" give (1 + 1 + 2) + (1 + 1 + 1) = 7 bytes, each a tag, a
      // length and the UTF-8 bytes.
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

  public static ItemInfoBuilder newBuilder() { return ItemInfoBuilder.create(); }

  static {
    ProtoRegistry.register();
  }
}
