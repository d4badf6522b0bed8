/*
 * Holds a required string label as field 1 and a repeated list of strings as field 2, encoded with
 * the lite runtime. writeTo emits the label only when hasLabel is set, then each item in list
 * order. getSerializedSize counts the same bytes and caches the total in memoizedSize.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class LabeledItems
extends GeneratedMessageLite {
    private static final LabeledItems defaultInstance = new LabeledItems();
    String label = "";
    /**
     * Shared immutable empty list until the builder installs a mutable one; build then wraps that
     * one read-only.
     */
    List items = Collections.emptyList();
    /**
     * Tracks presence apart from the value, because the empty default label is itself a valid
     * value.
     */
    boolean hasLabel;
    private int memoizedSize = -1;

    static {
        ProtoRegistry.register();
    }

    LabeledItems() {
    }

    public static LabeledItems getDefaultInstance() {
        return defaultInstance;
    }

    public final boolean hasLabel() {
        return this.hasLabel;
    }

    public final String getLabel() {
        return this.label;
    }

    // Required-field check used by the builder before building.
    public final boolean isLabelPresent() {
        return this.hasLabel;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        this.getSerializedSize();
        if (this.hasLabel) {
            codedOutputStream.writeString(1, this.label);
        }
        for (String item : (List<String>) this.items) {
            codedOutputStream.writeString(2, item);
        }
    }

    @Override
    public final int getSerializedSize() {
        int cached;
        int size = cached = this.memoizedSize;
        if (cached == -1) {
            size = 0;
            if (this.hasLabel) {
                size = 0 + CodedOutputStream.computeStringSize(1, this.label);
            }
            int itemsSize = 0;
            // Example: label "ab" costs 1 + 1 + 2 = 4 bytes; items "x" and "yz" cost 2 + 3 = 5
            // without tags plus 2 tag bytes, so the total is 4 + 5 + 2 = 11.
            for (String item : (List<String>) this.items) {
                itemsSize += CodedOutputStream.computeStringSizeNoTag(item);
            }
            // one tag byte per repeated item
            this.memoizedSize = size = size + itemsSize + this.items.size() * 1;
        }
        return size;
    }

    public static LabeledItemsBuilder newBuilder() {
        return LabeledItemsBuilder.newBuilder();
    }
}
