package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.i;

/**
 * Implements i with no members of its own.
 */
final class EmptyRegistry
implements i {
    EmptyRegistry() {
    }
}
