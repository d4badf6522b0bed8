package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Message with one optional field, errorCode (field 1, varint).
 */
public final class Notification$ServerReply extends
    com.google.protobuf.GeneratedMessageLite {
  private static final Notification$ServerReply defaultInstance =
      new Notification$ServerReply();
  private boolean hasErrorCode;
  private Notification$ServerReply$ErrorCode errorCode_;
  private int memoizedSerializedSize = -1;

  static {
    Notification.init();
    // Default instance reports BAD_TOKEN while hasErrorCode stays false.
    defaultInstance.errorCode_ = Notification$ServerReply$ErrorCode.BAD_TOKEN;
  }

  private Notification$ServerReply() {
  }

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Computes and caches the size before writing.
    getSerializedSize();
    if (hasErrorCode) {
      int number = errorCode_.getNumber();
      // Tag for field 1 with wire type 0 (varint).
      output.writeTag(1, 0);
      output.writeRawVarint32(number);
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks "not computed"; the cached value is never reset, so fields must not change after
    // the first size call.
    if (size != -1) return size;

    size = 0;
    if (hasErrorCode) {
      int number = errorCode_.getNumber();
      int tagSize = CodedOutputStream.computeTagSize(1);
      size = CodedOutputStream.computeRawVarint32Size(number) + tagSize + 0;
    }
    memoizedSerializedSize = size;
    return size;
  }
}
