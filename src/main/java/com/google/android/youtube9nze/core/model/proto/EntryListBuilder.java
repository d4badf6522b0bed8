/*
 * Builds an EntryList from wire data: mergeFromStream loops over tags, decodes each field-1 entry
 * into a fresh Record through RecordBuilder and appends it to the list held in result. build then
 * checks every entry for its required fields, makes the list read-only and hands the message off,
 * clearing result. The list starts as the shared empty list and is swapped for an ArrayList just
 * before the first append.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryListBuilder
extends GeneratedMessageLite.Builder {
    /**
     * The message being filled; null once build has returned it.
     */
    EntryList result;

    private EntryListBuilder() {
    }

    static EntryListBuilder newBuilder() {
        EntryListBuilder entryListBuilder = new EntryListBuilder();
        entryListBuilder.result = new EntryList();
        return entryListBuilder;
    }

    private EntryListBuilder copy() {
        EntryListBuilder entryListBuilder = EntryListBuilder.newBuilder();
        EntryList entryList = this.result;
        // Nothing is copied from the default instance or from an empty list, so the copy keeps the
        // shared empty list.
        if (entryList != EntryList.getDefaultInstance() && !entryList.entries.isEmpty()) {
            List list;
            // A fresh builder still holds the immutable empty list, which would reject addAll, so
            // an ArrayList takes its place first.
            if (entryListBuilder.result.entries.isEmpty()) {
                list = new ArrayList();
                entryListBuilder.result.entries = list;
            }
            entryListBuilder.result.entries.addAll(entryList.entries);
        }
        return entryListBuilder;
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

    private EntryListBuilder mergeFromStream(CodedInputStream input,
            ExtensionRegistryLite registry) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                default: {
                    // Unknown fields are skipped; when skipField returns false, as for an
                    // end-group tag, reading stops and the entries read so far are kept.
                    if (input.skipField(tag)) continue;
                    return this;
                }
                // Tag 10 (field 1, length-delimited) has no body here; it falls out of the switch
                // into the record-reading code below, while every other tag has already continued
                // or returned.
                case 10: 
            }
            RecordBuilder recordBuilder = Record.newBuilder();
            // readMessage reads the length prefix and merges that many bytes into recordBuilder;
            // RecordBuilder.build checks no fields, so an incomplete Record gets through here and
            // is caught in build below.
            input.readMessage(recordBuilder, registry);
            Record record = recordBuilder.build();
            if (record == null) {
                throw new NullPointerException();
            }
            if (this.result.entries.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                this.result.entries = arrayList;
            }
            this.result.entries.add(record);
        }
        return this;
    }

    final EntryList build() throws InvalidProtocolBufferException {
        // One Record missing any of its six required fields fails the whole list, and the error
        // comes as InvalidProtocolBufferException, so parseFrom reports it as a parse error.
        if (!this.result.allEntriesInitialized()) {
            throw EntryListBuilder.newUninitializedMessageException(this.result)
                    .asInvalidProtocolBufferException();
        }
        if (this.result == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        // The shared empty list stays as it is; a list this builder created is wrapped read-only
        // so the built message cannot be changed through getEntries.
        if (this.result.entries != Collections.EMPTY_LIST) {
            List list = Collections.unmodifiableList(this.result.entries);
            this.result.entries = list;
        }
        EntryList entryList = this.result;
        // Clearing result detaches the returned message from this builder.
        this.result = null;
        return entryList;
    }
}
