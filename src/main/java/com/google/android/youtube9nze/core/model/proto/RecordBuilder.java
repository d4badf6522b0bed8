/*
 * Fills a Record field by field from wire data and hands it off in build. mergeFromStream maps
 * each tag to a private setter that sets both the value and its has-flag, so a repeated field
 * keeps the last value read. Within this builder only mergeFromStream and copy call those setters.
 * build checks no fields, so a Record missing required ones is returned as it is; inside a list it
 * is caught by EntryListBuilder.build.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class RecordBuilder
extends GeneratedMessageLite.Builder {
    /**
     * The message under construction; null once build has returned it.
     */
    private Record result;

    private RecordBuilder() {
    }

    static RecordBuilder newBuilder() {
        RecordBuilder recordBuilder = new RecordBuilder();
        recordBuilder.result = new Record();
        return recordBuilder;
    }

    private RecordBuilder copy() {
        RecordBuilder recordBuilder = RecordBuilder.newBuilder();
        Record record = this.result;
        // The default instance has no fields set, so copying is skipped for it.
        if (record != Record.getDefaultInstance()) {
            // Each set field is replayed through its setter, so the copy has the same values and
            // has-flags, and unset fields keep their defaults with flags false.
            if (record.hasName()) {
                recordBuilder.setName(record.getName());
            }
            if (record.hasDescription()) {
                recordBuilder.setDescription(record.getDescription());
            }
            if (record.hasUrl()) {
                recordBuilder.setUrl(record.getUrl());
            }
            if (record.hasTitle()) {
                recordBuilder.setTitle(record.getTitle());
            }
            if (record.hasLabel()) {
                recordBuilder.setLabel(record.getLabel());
            }
            if (record.hasEnabled()) {
                recordBuilder.setEnabled(record.getEnabled());
            }
            if (record.hasVisible()) {
                recordBuilder.setVisible(record.getVisible());
            }
            if (record.hasActive()) {
                recordBuilder.setActive(record.getActive());
            }
            if (record.hasCount()) {
                recordBuilder.setCount(record.getCount());
            }
        }
        return recordBuilder;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    @Override
    public final AbstractMessageLite.Builder mergeFrom(CodedInputStream input,
            ExtensionRegistryLite registry) throws IOException {
        return this.mergeFromStream(input, registry);
    }

    private RecordBuilder mergeFromStream(CodedInputStream input,
            ExtensionRegistryLite registry) throws IOException {
        int tag;
        // readTag returns 0 at the end of the input, which for an entry read through
        // EntryListBuilder is the end of that entry's length-prefixed bytes.
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                default: {
                    // Unknown tags are skipped; a false result from skipField ends reading with
                    // the fields read so far.
                    if (input.skipField(tag)) continue;
                    return this;
                }
                // Each tag is the field number shifted left three bits plus the wire type: 10, 18,
                // 26, 34 and 42 are fields 1 to 5 as length-delimited strings.
                case 10: {
                    this.setName(input.readString());
                    continue;
                }
                case 18: {
                    this.setDescription(input.readString());
                    continue;
                }
                case 26: {
                    this.setUrl(input.readString());
                    continue;
                }
                case 34: {
                    this.setTitle(input.readString());
                    continue;
                }
                case 42: {
                    this.setLabel(input.readString());
                    continue;
                }
                // Tags 48, 56 and 64 are fields 6 to 8 with wire type 0, each read as a varint
                // boolean.
                case 48: {
                    this.setEnabled(input.readBool());
                    continue;
                }
                case 56: {
                    this.setVisible(input.readBool());
                    continue;
                }
                case 64: {
                    this.setActive(input.readBool());
                    continue;
                }
                // Tag 88 is field 11 as a varint; it falls out of the switch into the setCount
                // call below, the only path that reaches it.
                case 88: 
            }
            // readInt32 reads a varint into an int, so the 10-byte negative form reads back as the
            // same negative count.
            this.setCount(input.readInt32());
        }
        return this;
    }

    public final Record build() {
        // A second call finds result null and throws here.
        if (this.result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        Record record = this.result;
        // Clearing result detaches the returned message from this builder.
        this.result = null;
        return record;
    }

    private RecordBuilder setName(String value) {
        // A null string is refused before any flag changes, so the message stays as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        this.result.hasName = true;
        this.result.name = value;
        return this;
    }

    private RecordBuilder setDescription(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.result.hasDescription = true;
        this.result.description = value;
        return this;
    }

    private RecordBuilder setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.result.hasUrl = true;
        this.result.url = value;
        return this;
    }

    private RecordBuilder setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.result.hasTitle = true;
        this.result.title = value;
        return this;
    }

    private RecordBuilder setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.result.hasLabel = true;
        this.result.label = value;
        return this;
    }

    private RecordBuilder setEnabled(boolean value) {
        // Booleans have no null check; the flag is set even when value is false, so writeTo still
        // writes the field.
        this.result.hasEnabled = true;
        this.result.enabled = value;
        return this;
    }

    private RecordBuilder setVisible(boolean value) {
        this.result.hasVisible = true;
        this.result.visible = value;
        return this;
    }

    private RecordBuilder setActive(boolean value) {
        this.result.hasActive = true;
        this.result.active = value;
        return this;
    }

    private RecordBuilder setCount(int value) {
        // Any int is accepted; a negative count later takes the 10-byte encoding in
        // Record.writeTo.
        this.result.hasCount = true;
        this.result.count = value;
        return this;
    }
}
