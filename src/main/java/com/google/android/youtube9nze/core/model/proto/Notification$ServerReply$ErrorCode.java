package com.google.android.youtube9nze.core.model.proto;

/**
 * Index and wire number coincide for both constants.
 */
public enum Notification$ServerReply$ErrorCode {
  BAD_TOKEN(0, 0),
  SERVER_ERROR(1, 1),
  ;

  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap = new EmptyRegistry();

  private final int index;
  private final int value;

  public final int getNumber() { return value; }

  public static Notification$ServerReply$ErrorCode valueOf(int value) {
    // Unknown wire numbers give null rather than throwing, so callers must handle null.
    switch (value) {
      case 0: return BAD_TOKEN;
      case 1: return SERVER_ERROR;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }

  private Notification$ServerReply$ErrorCode(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
