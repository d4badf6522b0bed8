/*
 * Holds a repeated list of Record messages as protocol buffer field 1 and serializes it with the
 * lite runtime. parseFrom gives an input stream to EntryListBuilder, which decodes each entry
 * through RecordBuilder and rejects the list if any Record lacks a required field.
 * getSerializedSize caches its total in memoizedSize, and writeTo computes that total before
 * writing the nested records.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class EntryList
extends GeneratedMessageLite {
    private static final EntryList defaultInstance = new EntryList();
    /**
     * Starts as the shared immutable empty list; builders replace it with an ArrayList before the
     * first add.
     */
    List entries = Collections.emptyList();
    /**
     * -1 means not yet computed; once it is set, later calls return it without walking the entries
     * again.
     */
    private int memoizedSize = -1;

    static {
        ProtoRegistry.register();
    }

    EntryList() {
    }

    public static EntryList getDefaultInstance() {
        return defaultInstance;
    }

    public final List getEntries() {
        return this.entries;
    }

    public final boolean allEntriesInitialized() {
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            if (((Record) iterator.next()).hasAllRequired()) continue;
            return false;
        }
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Computing the size first also fills each Record's own cache, because computeMessageSize
        // asks each record for its size; writeMessage then uses those sizes as length prefixes.
        this.getSerializedSize();
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            codedOutputStream.writeMessage(1, (Record)iterator.next());
        }
    }

    @Override
    public final int getSerializedSize() {
        int cached;
        int size = cached = this.memoizedSize;
        if (cached == -1) {
            size = 0;
            Iterator iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                Record record = (Record)iterator.next();
                // Each entry costs a one-byte tag for field 1, a varint length and the record
                // body, so a 20-byte record adds 1 + 1 + 20 = 22.
                size += CodedOutputStream.computeMessageSize(1, record);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    public static EntryList parseFrom(InputStream inputStream) throws IOException {
        EntryListBuilder entryListBuilder = EntryListBuilder.newBuilder();
        entryListBuilder = (EntryListBuilder) entryListBuilder.mergeFrom(inputStream);
        return entryListBuilder.build();
    }
}
