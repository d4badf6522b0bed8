/*
 * Top-level protocol buffer lite message read from a stream by parseFrom. It carries a ClientInfo
 * (field 1), a name (field 2) and three repeated lists: ItemInfo items (3), records (4) and extra
 * records (5). ServerMessageBuilder fills the package-private fields. parseFrom then rejects the
 * result unless isInitialized finds the info present and valid and every nested element passes its
 * own check. The size is computed once and cached, and writeTo emits the fields in number order,
 * each list element as its own occurrence of the field.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ServerMessage extends
    com.google.protobuf.GeneratedMessageLite {
  public static final ServerMessage getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Built with the char constructor, which leaves info null; the static block at the end sets it
   * to ClientInfo's default instance.
   */
  private static final ServerMessage defaultInstance =
      new ServerMessage('\0');

  ServerMessage() {
    this((byte) 0);
  }

  /**
   * New messages start with a non-null info even while hasInfo is false.
   */
  private ServerMessage(byte unused) {
    info = ClientInfo.getDefaultInstance();
  }

  private ServerMessage(char unused) {
  }

  public final boolean isInitialized() {
    // A missing info fails first, before any list is walked.
    if (!hasInfo) {
      return false;
    }
    // ClientInfo counts as valid only when it has both name and email.
    if (!getInfo().isValid()) {
      return false;
    }
    for (ItemInfo element : (List<ItemInfo>) getItems()) {
      if (!element.isValid()) {
        return false;
      }
    }
    // Records and extra records are both checked with hasAllRequired; any single failure rejects
    // the whole message.
    for (Record element : (List<Record>) getRecords()) {
      if (!element.hasAllRequired()) {
        return false;
      }
    }
    for (Record element : (List<Record>) getExtraRecords()) {
      if (!element.hasAllRequired()) {
        return false;
      }
    }
    return true;
  }

  boolean hasInfo;
  ClientInfo info;
  public boolean hasInfo() { return hasInfo; }
  public ClientInfo getInfo() { return info; }

  boolean hasName;
  String name = "";
  public boolean hasName() { return hasName; }
  public String getName() { return name; }

  /**
   * Lists start as the shared empty list, which cannot be added to; the builder swaps in an
   * ArrayList before the first add.
   */
  List items = Collections.emptyList();
  public List getItems() {
    return items;
  }

  List records = Collections.emptyList();
  public List getRecords() {
    return records;
  }

  List extraRecords = Collections.emptyList();
  public List getExtraRecords() {
    return extraRecords;
  }

  /**
   * -1 means unknown; the cached value is never cleared.
   */
  private int memoizedSerializedSize = -1;

  @Override
  public final void writeTo(CodedOutputStream output) throws IOException {
    // Fills this message's size cache before writing.
    getSerializedSize();
    if (hasInfo()) {
      output.writeMessage(1, getInfo());
    }
    if (hasName()) {
      output.writeString(2, getName());
    }
    // Each element is written as its own field-3 occurrence, not as one block.
    for (ItemInfo element : (List<ItemInfo>) items) {
      output.writeMessage(3, element);
    }
    for (Record element : (List<Record>) records) {
      output.writeMessage(4, element);
    }
    for (Record element : (List<Record>) extraRecords) {
      output.writeMessage(5, element);
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (hasInfo()) {
      // A nested message costs a tag, a varint length and the nested size, so the nested message's
      // size is computed here too.
      size += CodedOutputStream
        .computeMessageSize(1, getInfo());
    }
    if (hasName()) {
      size += CodedOutputStream
        .computeStringSize(2, getName());
    }
    for (ItemInfo element : (List<ItemInfo>) items) {
      size += CodedOutputStream
        .computeMessageSize(3, element);
    }
    for (Record element : (List<Record>) records) {
      size += CodedOutputStream
        .computeMessageSize(4, element);
    }
    for (Record element : (List<Record>) extraRecords) {
      size += CodedOutputStream
        .computeMessageSize(5, element);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static ServerMessage parseFrom(InputStream input)
      throws IOException {
    // The library's mergeFrom(InputStream) reads through this builder's CodedInputStream override.
    // buildValidated then throws InvalidProtocolBufferException when required data is missing.
    return ServerMessageBuilder.buildValidated(
        (ServerMessageBuilder) ServerMessageBuilder.create().mergeFrom(input));
  }

  static {
    ProtoRegistry.register();
    // Runs after defaultInstance is constructed and gives it a non-null info.
    defaultInstance.info = ClientInfo.getDefaultInstance();
  }
}
