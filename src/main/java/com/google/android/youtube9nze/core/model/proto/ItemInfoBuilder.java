/*
 * Fills one ItemInfo through its package-private fields and hands it out once from build(). Wire
 * input is read by mergeFromStream, which the library's mergeFrom entry points reach through the
 * override here. Copying from another message is done inline in copy(), with no public merge
 * method.
 */
package com.google.android.youtube9nze.core.model.proto;

import java.io.IOException;

public final class ItemInfoBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder {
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

  private ItemInfo result;

  private ItemInfoBuilder() {}

  static ItemInfoBuilder create() {
    ItemInfoBuilder builder = new ItemInfoBuilder();
    // A fresh result, distinct from the shared default instance.
    builder.result = new ItemInfo();
    return builder;
  }

  private ItemInfoBuilder copy() {
    ItemInfoBuilder builder = create();
    ItemInfo other = result;
    // The default instance has no fields set, so it is skipped; otherwise only present fields are
    // copied into the new builder.
    if (other != ItemInfo.getDefaultInstance()) {
      if (other.hasName()) {
        builder.setName(other.getName());
      }
      if (other.hasValue()) {
        builder.setValue(other.getValue());
      }
    }
    return builder;
  }

  public final ItemInfo build() {
    if (result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    ItemInfo returnMe = result;
    // Nulling result makes any later build() throw.
    result = null;
    return returnMe;
  }

  private ItemInfoBuilder mergeFromStream(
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
          // Unknown fields are skipped; false from skipField marks an end-group tag and stops
          // reading.
          if (!input.skipField(tag)) {
            return this;
          }
          break;
        }
        // 10 and 18 are fields 1 and 2 with the length-delimited wire type 2; when a field is
        // repeated, the last value read wins.
        case 10: {
          setName(input.readString());
          break;
        }
        case 18: {
          setValue(input.readString());
          break;
        }
      }
    }
  }

  private ItemInfoBuilder setName(String value) {
    // Rejects null, so hasName is never true with a null name.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasName = true;
    result.name = value;
    return this;
  }

  private ItemInfoBuilder setValue(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasValue = true;
    result.value = value;
    return this;
  }
}
