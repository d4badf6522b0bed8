/*
 * Protocol buffer lite message with three optional string fields: name (1), email (2) and phone
 * (3). Each field is paired with a has-flag that ClientInfoBuilder sets in the same package. A
 * message counts as valid only when name and email are both present, and phone is optional. The
 * serialized size is computed once and cached, and writeTo emits the present fields in
 * field-number order.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class ClientInfo extends
    com.google.protobuf.GeneratedMessageLite {
  public static final ClientInfo getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Shared empty instance built through the private char constructor; builders compare against it
   * by identity to skip merging.
   */
  private static final ClientInfo defaultInstance =
      new ClientInfo('\0');

  ClientInfo() {
    this((byte) 0);
  }

  private ClientInfo(byte unused) {
  }

  private ClientInfo(char unused) {
  }

  boolean hasName;
  String name = "";
  public boolean hasName() { return hasName; }
  public String getName() { return name; }

  boolean hasEmail;
  String email = "";
  public boolean hasEmail() { return hasEmail; }
  public String getEmail() { return email; }

  boolean hasPhone;
  String phone = "";
  public boolean hasPhone() { return hasPhone; }
  public String getPhone() { return phone; }

  public boolean isValid() {
    return hasName() && hasEmail();
  }

  /**
   * -1 marks the size as not yet computed; once set it is never cleared, so fields must not change
   * afterwards.
   */
  private int memoizedSerializedSize = -1;

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Computes and caches the size before any bytes are written.
    getSerializedSize();
    if (hasName()) {
      output.writeString(1, getName());
    }
    if (hasEmail()) {
      output.writeString(2, getEmail());
    }
    if (hasPhone()) {
      output.writeString(3, getPhone());
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (hasName()) {
      // Each present string costs a one-byte tag, a varint length and its UTF-8 bytes; a name of
      // "Ann" adds 1 + 1 + 3 = 5.
      size += CodedOutputStream
        .computeStringSize(1, getName());
    }
    if (hasEmail()) {
      size += CodedOutputStream
        .computeStringSize(2, getEmail());
    }
    if (hasPhone()) {
      size += CodedOutputStream
        .computeStringSize(3, getPhone());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static ClientInfoBuilder newBuilder() { return ClientInfoBuilder.create(); }
  public static ClientInfoBuilder newBuilder(ClientInfo prototype) {
    // Starts a builder that holds only the fields set on prototype.
    return ClientInfoBuilder.create().mergeFrom(prototype);
  }

  static {
    ProtoRegistry.register();
  }
}
