/*
 * Assembles a ServerMessage from the wire and hands it out once. mergeFromStream reads tags until
 * the input ends and builds each nested ClientInfo, ItemInfo or Record with its own builder. List
 * elements are appended to ArrayLists that are allocated on first use. buildValidated then checks
 * the required fields, wraps the lists as unmodifiable and detaches the result. copy produces a
 * separate builder with the same field values but its own lists.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class ServerMessageBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder {
  /**
   * Package-private so the static buildValidated can reach it; null after the message has been
   * handed out.
   */
  ServerMessage result;

  /**
   * Checks that all required fields are set, then hands out the message with
   * its repeated fields made unmodifiable.
   */
  static ServerMessage buildValidated(ServerMessageBuilder builder)
      throws InvalidProtocolBufferException {
    // Missing required data is reported as InvalidProtocolBufferException, so a parse caller sees
    // it as malformed input.
    if (!builder.result.isInitialized()) {
      throw newUninitializedMessageException(builder.result).asInvalidProtocolBufferException();
    }
    if (builder.result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    // emptyList() returns the EMPTY_LIST instance, so an identity check tells whether a list was
    // ever replaced; untouched lists are already unmodifiable and are left alone.
    if (builder.result.items != Collections.EMPTY_LIST) {
      builder.result.items = Collections.unmodifiableList(builder.result.items);
    }
    if (builder.result.records != Collections.EMPTY_LIST) {
      builder.result.records = Collections.unmodifiableList(builder.result.records);
    }
    if (builder.result.extraRecords != Collections.EMPTY_LIST) {
      builder.result.extraRecords = Collections.unmodifiableList(builder.result.extraRecords);
    }
    ServerMessage returnMe = builder.result;
    // Detaching the result means this builder can no longer change the returned message.
    builder.result = null;
    return returnMe;
  }

  @Override
  public final com.google.protobuf.AbstractMessageLite.Builder mergeFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public final Object clone() {
    return copy();
  }

  private ServerMessageBuilder() {}

  static ServerMessageBuilder create() {
    ServerMessageBuilder builder = new ServerMessageBuilder();
    builder.result = new ServerMessage();
    return builder;
  }

  private ServerMessageBuilder copy() {
    // Fresh builder; only the fields set on this result are copied across.
    ServerMessageBuilder builder = create();
    ServerMessage other = result;
    if (other != ServerMessage.getDefaultInstance()) {
      if (other.hasInfo()) {
        ClientInfo value = other.getInfo();
        // On a fresh builder hasInfo is still false, so the else branch runs and the ClientInfo
        // object is shared, not copied.
        if (builder.result.hasInfo() &&
            builder.result.info != ClientInfo.getDefaultInstance()) {
          builder.result.info =
            ClientInfo.newBuilder(builder.result.info).mergeFrom(value).build();
        } else {
          builder.result.info = value;
        }
        builder.result.hasInfo = true;
      }
      if (other.hasName()) {
        builder.setName(other.getName());
      }
      if (!other.items.isEmpty()) {
        // The new builder gets its own ArrayList, so later adds to either builder's list do not
        // show up in the other; the elements themselves are shared.
        if (builder.result.items.isEmpty()) {
          builder.result.items = new ArrayList();
        }
        builder.result.items.addAll(other.items);
      }
      if (!other.records.isEmpty()) {
        if (builder.result.records.isEmpty()) {
          builder.result.records = new ArrayList();
        }
        builder.result.records.addAll(other.records);
      }
      if (!other.extraRecords.isEmpty()) {
        if (builder.result.extraRecords.isEmpty()) {
          builder.result.extraRecords = new ArrayList();
        }
        builder.result.extraRecords.addAll(other.extraRecords);
      }
    }
    return builder;
  }

  private ServerMessageBuilder mergeFromStream(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // Zero tag: end of input.
        case 0:
          return this;
        default: {
          // Unknown field numbers are skipped; false means an end-group tag, which ends this
          // message.
          if (!input.skipField(tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // Tag 10 is field 1, length-delimited. If info was already read, the new bytes are
          // merged into it, so fields from a later occurrence override earlier ones and the rest
          // are kept.
          ClientInfoBuilder subBuilder = ClientInfo.newBuilder();
          if (result.hasInfo()) {
            subBuilder.mergeFrom(result.getInfo());
          }
          // Reads the length prefix and parses exactly that many bytes into subBuilder.
          input.readMessage(subBuilder, extensionRegistry);
          ClientInfo value = subBuilder.build();
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasInfo = true;
          result.info = value;
          break;
        }
        // Field 2; when name is repeated, the last one read wins.
        case 18: {
          setName(input.readString());
          break;
        }
        case 26: {
          // Tag 26 is field 3. Each occurrence becomes one element, appended in wire order, unlike
          // info, which merges.
          ItemInfoBuilder subBuilder = ItemInfo.newBuilder();
          input.readMessage(subBuilder, extensionRegistry);
          ItemInfo value = subBuilder.build();
          if (value == null) {
            throw new NullPointerException();
          }
          // The list is the shared empty list only before the first element; after that it is
          // non-empty and the same ArrayList is reused.
          if (result.items.isEmpty()) {
            result.items = new ArrayList();
          }
          result.items.add(value);
          break;
        }
        case 34: {
          // Tags 34 and 42 (fields 4 and 5) both parse a Record and differ only in which list
          // receives it.
          RecordBuilder subBuilder = Record.newBuilder();
          input.readMessage(subBuilder, extensionRegistry);
          Record value = subBuilder.build();
          if (value == null) {
            throw new NullPointerException();
          }
          if (result.records.isEmpty()) {
            result.records = new ArrayList();
          }
          result.records.add(value);
          break;
        }
        case 42: {
          RecordBuilder subBuilder = Record.newBuilder();
          input.readMessage(subBuilder, extensionRegistry);
          Record value = subBuilder.build();
          if (value == null) {
            throw new NullPointerException();
          }
          if (result.extraRecords.isEmpty()) {
            result.extraRecords = new ArrayList();
          }
          result.extraRecords.add(value);
          break;
        }
      }
    }
  }

  private ServerMessageBuilder setName(String value) {
    // Null is rejected before hasName is set.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasName = true;
    result.name = value;
    return this;
  }
}
