/*
 * Fills a TitleInfo with two string fields, name as field 1 and value as field 2, from wire data
 * or through setFirst and setSecond. build checks the message with TitleInfo's isValid, then
 * returns it and drops the builder's reference, so a second build throws IllegalStateException.
 * copy replays whichever of the two fields are set into a fresh builder for clone.
 */
package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;

public final class PairBuilder
extends com.google.protobuf.GeneratedMessageLite.Builder {
    /**
     * The message under construction; null once build has returned it.
     */
    private TitleInfo header;

    private PairBuilder() {
    }

    static PairBuilder newBuilder() {
        PairBuilder pairBuilder = new PairBuilder();
        pairBuilder.header = new TitleInfo();
        return pairBuilder;
    }

    private PairBuilder copy() {
        PairBuilder pairBuilder = PairBuilder.newBuilder();
        TitleInfo titleInfo = this.header;
        // The default instance has no fields set, so nothing is copied from it.
        if (titleInfo != TitleInfo.getDefaultInstance()) {
            if (titleInfo.hasName()) {
                pairBuilder.setFirst(titleInfo.getName());
            }
            if (titleInfo.hasValue()) {
                pairBuilder.setSecond(titleInfo.getValue());
            }
        }
        return pairBuilder;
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

    /**
     * Reads tags until readTag() returns 0, which marks the end of input. Tag 10 is field 1 and
     * tag 18 is field 2, both length-delimited (field << 3 | 2). A repeated field overwrites the
     * earlier value.
     */
    private PairBuilder mergeFromStream(CodedInputStream input,
            ExtensionRegistryLite registry) throws IOException {
        int tag;
        while ((tag = input.readTag()) != 0) {
            switch (tag) {
                default: {
                    // Unknown tags are skipped. If skipField(tag) returns false, the merge stops
                    // early and keeps what was read so far.
                    if (input.skipField(tag)) continue;
                    return this;
                }
                case 10: {
                    this.setFirst(input.readString());
                    continue;
                }
                // Tag 18 has no body in the switch; it falls out into the setSecond call below,
                // the only path that reaches that line.
                case 18: 
            }
            this.setSecond(input.readString());
        }
        return this;
    }

    public final TitleInfo build() {
        // An invalid message makes build throw an uninitialized-message exception, and the message
        // stays in the builder.
        if (this.header != null && !this.header.isValid()) {
            throw newUninitializedMessageException(this.header);
        }
        if (this.header == null) {
            throw new IllegalStateException("build() has already been called on this Builder.");
        }
        TitleInfo titleInfo = this.header;
        this.header = null;
        return titleInfo;
    }

    public final PairBuilder setFirst(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The flag, not the string, marks name as set, so an empty string still counts as present.
        this.header.hasName = true;
        this.header.name = value;
        return this;
    }

    public final PairBuilder setSecond(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // As with name, the flag marks value as set whatever the string holds.
        this.header.hasValue = true;
        this.header.value = value;
        return this;
    }
}
