/*
 * Builds ClientInfo messages by writing directly into the package-private fields of one result
 * object. build() hands that object out and then drops it, so the builder cannot be reused. Fields
 * come either from another ClientInfo through mergeFrom, or from the wire through the library's
 * mergeFrom, which reads tags until the input ends.
 */
package com.google.android.youtube9nze.core.model.proto;

import java.io.IOException;

public final class ClientInfoBuilder extends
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

  /**
   * The message being filled; null once build() has returned it.
   */
  private ClientInfo result;

  private ClientInfoBuilder() {}

  static ClientInfoBuilder create() {
    ClientInfoBuilder builder = new ClientInfoBuilder();
    // Uses the package-private no-arg constructor, so the result is a different object from the
    // shared default instance.
    builder.result = new ClientInfo();
    return builder;
  }

  private ClientInfoBuilder copy() {
    // Copies the set fields into a fresh builder, so edits to the clone do not touch this
    // builder's result.
    return create().mergeFrom(result);
  }

  public final ClientInfo build() {
    if (result == null) {
      throw new IllegalStateException("build() has already been called on this Builder.");
    }
    ClientInfo returnMe = result;
    // Clearing the reference makes a second build() throw, so a returned message cannot be changed
    // through this builder.
    result = null;
    return returnMe;
  }

  public final ClientInfoBuilder mergeFrom(ClientInfo other) {
    // The default instance has no fields set, so merging it would change nothing.
    if (other == ClientInfo.getDefaultInstance()) return this;
    // Only fields present on other overwrite; fields unset there keep their current values here.
    if (other.hasName()) {
      setName(other.getName());
    }
    if (other.hasEmail()) {
      setEmail(other.getEmail());
    }
    if (other.hasPhone()) {
      setPhone(other.getPhone());
    }
    return this;
  }

  private ClientInfoBuilder mergeFromStream(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // A zero tag means the input is exhausted.
        case 0:
          return this;
        default: {
          // Unknown fields are skipped; skipField returns false at an end-group tag, which ends
          // this message.
          if (!input.skipField(tag)) {
            return this;
          }
          break;
        }
        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); 18 and 26 are fields 2 and 3. When a
        // field appears more than once on the wire, the last value read wins.
        case 10: {
          setName(input.readString());
          break;
        }
        case 18: {
          setEmail(input.readString());
          break;
        }
        case 26: {
          setPhone(input.readString());
          break;
        }
      }
    }
  }

  private ClientInfoBuilder setName(String value) {
    // Null is rejected before the has-flag is set, so a flag is never true with a null value.
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasName = true;
    result.name = value;
    return this;
  }

  private ClientInfoBuilder setEmail(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasEmail = true;
    result.email = value;
    return this;
  }

  private ClientInfoBuilder setPhone(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    result.hasPhone = true;
    result.phone = value;
    return this;
  }
}
