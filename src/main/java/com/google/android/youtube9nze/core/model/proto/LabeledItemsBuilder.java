/*
 * Fills a LabeledItems message from wire data or through setLabel and addAllItems, then hands it
 * off in build. mergeFromStream stores field 1 through setLabel, so a later label replaces an
 * earlier one, and appends each field-2 string to the item list. build refuses a message without a
 * label, makes the item list read-only and clears the builder's reference. copy replays the
 * current label and items into a fresh builder for clone.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LabeledItemsBuilder
extends GeneratedMessageLite.Builder {
    /**
     * The message under construction; null once build has returned it.
     */
    private LabeledItems message;

    private LabeledItemsBuilder() {
    }

    static LabeledItemsBuilder newBuilder() {
        LabeledItemsBuilder labeledItemsBuilder = new LabeledItemsBuilder();
        labeledItemsBuilder.message = new LabeledItems();
        return labeledItemsBuilder;
    }

    private LabeledItemsBuilder copy() {
        LabeledItemsBuilder labeledItemsBuilder = LabeledItemsBuilder.newBuilder();
        LabeledItems labeledItems = this.message;
        // The default instance has nothing set, so it is not copied field by field.
        if (labeledItems != LabeledItems.getDefaultInstance()) {
            if (labeledItems.hasLabel()) {
                labeledItemsBuilder.setLabel(labeledItems.getLabel());
            }
            if (!labeledItems.items.isEmpty()) {
                List list;
                // A new builder still holds the immutable empty list, which would reject addAll,
                // so an ArrayList replaces it first.
                if (labeledItemsBuilder.message.items.isEmpty()) {
                    list = new ArrayList();
                    labeledItemsBuilder.message.items = list;
                }
                labeledItemsBuilder.message.items.addAll(labeledItems.items);
            }
        }
        return labeledItemsBuilder;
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

    private LabeledItemsBuilder mergeFromStream(CodedInputStream input,
            ExtensionRegistryLite registry) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                default: {
                    // Unknown tags are skipped; a false result from skipField, as for an end-group
                    // tag, ends reading with what was read so far.
                    if (input.skipField(tag)) continue;
                    return this;
                }
                case 10: {
                    // Tag 10 is field 1 as a length-delimited string; a repeated label overwrites
                    // the earlier one.
                    this.setLabel(input.readString());
                    continue;
                }
                // Tag 18 (field 2, length-delimited) falls out of the switch into the
                // item-appending code below, the only path that reaches it.
                case 18: 
            }
            String value = input.readString();
            if (value == null) {
                throw new NullPointerException();
            }
            // Only the first appended item replaces the shared empty list; later items go into the
            // same ArrayList.
            if (this.message.items.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                this.message.items = arrayList;
            }
            this.message.items.add(value);
        }
        return this;
    }

    public final LabeledItems build() {
        // The label is the one required field, so building without it throws an
        // uninitialized-message exception, while an empty item list is allowed.
        if (this.message != null && !this.message.isLabelPresent()) {
            throw newUninitializedMessageException(this.message);
        }
        if (this.message == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // The shared empty list is left alone; a list made here is wrapped read-only so the built
        // message's items cannot be changed.
        if (this.message.items != Collections.EMPTY_LIST) {
            List list = Collections.unmodifiableList(this.message.items);
            this.message.items = list;
        }
        LabeledItems labeledItems = this.message;
        // Clearing the field detaches the returned message, so a second build throws
        // IllegalStateException.
        this.message = null;
        return labeledItems;
    }

    public final LabeledItemsBuilder setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Setting the flag makes writeTo emit field 1 even when the label is an empty string.
        this.message.hasLabel = true;
        this.message.label = value;
        return this;
    }

    /**
     * Prepares a list that can be changed, then adds every element through addAll.
     */
    public final LabeledItemsBuilder addAllItems(Iterable iterable) {
        if (this.message.items.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            this.message.items = arrayList;
        }
        addAll(iterable, this.message.items);
        return this;
    }
}
