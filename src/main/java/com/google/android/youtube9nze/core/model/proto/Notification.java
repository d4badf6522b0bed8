/*
 * Container class that cannot be instantiated. It holds the ServerReply message and an init() hook
 * that ServerReply's static initializer calls. ServerReply has a single optional enum field, the
 * error code (field 1), which it writes as a varint. ErrorCode maps wire numbers to constants and
 * returns null for numbers it does not know.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * Not instantiable; holds ServerReply and the no-op init() hook.
 */
public final class Notification {
  private Notification() {
  }

  /**
   * Called from the static initializers of the message classes; does nothing.
   */
  public static void init() {
  }

  public static final class ServerReply extends
      com.google.protobuf.GeneratedMessageLite {
    /**
     * Its errorCode_ is set to BAD_TOKEN in the static block below, so the default instance does
     * not hold a null code.
     */
    private static final ServerReply defaultInstance =
        new ServerReply();
    /**
     * Presence flag; writeTo and getSerializedSize read errorCode_ only when it is true.
     */
    private boolean hasErrorCode;
    private ErrorCode errorCode_;
    /**
     * -1 means the size has not been computed yet.
     */
    private int memoizedSerializedSize = -1;

    static {
      Notification.init();
      defaultInstance.errorCode_ = ErrorCode.BAD_TOKEN;
    }

    private ServerReply() {
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
      getSerializedSize();
      if (hasErrorCode) {
        int number = errorCode_.getNumber();
        // Field 1 with wire type 0 (varint), followed by the enum's wire number rather than its
        // ordinal.
        output.writeTag(1, 0);
        output.writeRawVarint32(number);
      }
    }

    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (hasErrorCode) {
        int number = errorCode_.getNumber();
        int tagSize = CodedOutputStream.computeTagSize(1);
        // Example: BAD_TOKEN has number 0, a one-byte varint, and the tag for field 1 takes one
        // byte, giving 2.
        size = CodedOutputStream.computeRawVarint32Size(number) + tagSize + 0;
      }
      memoizedSerializedSize = size;
      return size;
    }

    public enum ErrorCode {
      BAD_TOKEN(0, 0),
      SERVER_ERROR(1, 1),
      ;

      private static com.google.protobuf.Internal.EnumLiteMap
          internalValueMap = new EmptyRegistry();

      private final int index;
      private final int value;

      public final int getNumber() { return value; }

      /**
       * Overloads the enum's built-in valueOf(String) to look up by wire number; unknown numbers
       * give null, so callers must handle a code they do not recognize.
       */
      public static ErrorCode valueOf(int value) {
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

      private ErrorCode(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }
  }
}
