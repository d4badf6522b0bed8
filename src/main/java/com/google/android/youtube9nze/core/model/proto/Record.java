/*
 * Holds nine fields: five strings as fields 1 to 5, three booleans as fields 6 to 8 and an int
 * count as field 11, each with a has-flag that records whether it was set. hasAllRequired requires
 * the five strings and count, and leaves the booleans optional. writeTo and getSerializedSize walk
 * the fields in the same order and skip unset ones; count is encoded by hand, so its size rule in
 * one method must match its bytes in the other. RecordBuilder fills instances through the
 * package-private fields.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Record
extends GeneratedMessageLite {
    /**
     * Shared empty instance; RecordBuilder.copy compares against it to skip copying.
     */
    private static final Record defaultInstance = new Record();
    String name = "";
    String description = "";
    String url = "";
    String title = "";
    String label = "";
    boolean enabled = false;
    boolean visible = false;
    boolean active = false;
    /**
     * Defaults to 0 but is written only when hasCount is true.
     */
    int count = 0;
    boolean hasName;
    boolean hasDescription;
    boolean hasUrl;
    boolean hasTitle;
    boolean hasLabel;
    boolean hasEnabled;
    boolean hasVisible;
    boolean hasActive;
    boolean hasCount;
    /**
     * -1 means not yet computed.
     */
    private int memoizedSize = -1;

    static {
        ProtoRegistry.register();
    }

    Record() {
    }

    public static Record getDefaultInstance() {
        return defaultInstance;
    }

    public final boolean hasName() {
        return this.hasName;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasDescription() {
        return this.hasDescription;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean hasUrl() {
        return this.hasUrl;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean hasTitle() {
        return this.hasTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean hasLabel() {
        return this.hasLabel;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean hasEnabled() {
        return this.hasEnabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean hasVisible() {
        return this.hasVisible;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final boolean hasActive() {
        return this.hasActive;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final boolean hasCount() {
        return this.hasCount;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * An EntryList fails to build when any of its entries returns false here; enabled, visible and
     * active are never checked.
     */
    public final boolean hasAllRequired() {
        if (this.hasName && this.hasDescription && this.hasUrl && this.hasTitle && this.hasLabel && this.hasCount) {
            return true;
        }
        return false;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        this.getSerializedSize();
        if (this.hasName) {
            codedOutputStream.writeString(1, this.name);
        }
        if (this.hasDescription) {
            codedOutputStream.writeString(2, this.description);
        }
        if (this.hasUrl) {
            codedOutputStream.writeString(3, this.url);
        }
        if (this.hasTitle) {
            codedOutputStream.writeString(4, this.title);
        }
        if (this.hasLabel) {
            codedOutputStream.writeString(5, this.label);
        }
        if (this.hasEnabled) {
            codedOutputStream.writeBool(6, this.enabled);
        }
        if (this.hasVisible) {
            codedOutputStream.writeBool(7, this.visible);
        }
        if (this.hasActive) {
            codedOutputStream.writeBool(8, this.active);
        }
        if (this.hasCount) {
            int count = this.count;
            // Tag for field 11 with wire type 0 (varint), which encodes as the single byte 88 that
            // RecordBuilder matches when reading.
            codedOutputStream.writeTag(11, 0);
            if (count < 0) {
                // negative values are written as a sign-extended 10-byte varint
                long value;
                // Example: count -1 sign-extends to 64 one bits; nine passes write 0xFF and shift
                // 63 bits off, leaving 1, which is written as the last byte, 10 bytes in all.
                for (value = count; (~0x7fL & value) != 0L; value >>>= 7) {
                    codedOutputStream.writeRawByte((int) value & 0x7f | 0x80);
                }
                codedOutputStream.writeRawByte((int) value);
                // Count is the last field written, so returning here ends the message.
                return;
            }
            // Non-negative values use the shortest varint: 300 becomes two bytes, 0xAC then 0x02.
            codedOutputStream.writeRawVarint32(count);
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            size = 0;
            if (this.hasName) {
                size = 0 + CodedOutputStream.computeStringSize(1, this.name);
            }
            // size and partial take turns as the running total; each step adds a field's cost only
            // when its flag is set.
            int partial = size;
            if (this.hasDescription) {
                partial = size + CodedOutputStream.computeStringSize(2, this.description);
            }
            size = partial;
            if (this.hasUrl) {
                size = partial + CodedOutputStream.computeStringSize(3, this.url);
            }
            partial = size;
            if (this.hasTitle) {
                partial = size + CodedOutputStream.computeStringSize(4, this.title);
            }
            size = partial;
            if (this.hasLabel) {
                size = partial + CodedOutputStream.computeStringSize(5, this.label);
            }
            partial = size;
            if (this.hasEnabled) {
                // Each boolean costs a one-byte tag plus one byte for its value, 2 bytes in all.
                partial = size + CodedOutputStream.computeBoolSize(6, this.enabled);
            }
            size = partial;
            if (this.hasVisible) {
                size = partial + CodedOutputStream.computeBoolSize(7, this.visible);
            }
            partial = size;
            if (this.hasActive) {
                partial = size + CodedOutputStream.computeBoolSize(8, this.active);
            }
            size = partial;
            // Example: count 300 adds one tag byte plus 2 varint bytes, 3 in all, while count -1
            // adds 1 + 10 = 11, matching the bytes writeTo produces.
            if (this.hasCount) {
                // negative values always take 10 bytes
                size = partial + CodedOutputStream.computeTagSize(11)
                        + (this.count >= 0 ? CodedOutputStream.computeRawVarint32Size(this.count) : 10);
            }
            // Cached so writeTo and an enclosing EntryList reuse the total without recomputing it.
            this.memoizedSize = size;
        }
        return size;
    }

    public static RecordBuilder newBuilder() {
        return RecordBuilder.newBuilder();
    }
}
