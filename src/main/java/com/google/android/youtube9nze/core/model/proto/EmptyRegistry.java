package com.google.android.youtube9nze.core.model.proto;

import com.google.protobuf.Internal;

/**
 * Implements Internal.EnumLiteMap with no members of its own.
 */
final class EmptyRegistry
implements Internal.EnumLiteMap {
    EmptyRegistry() {
    }
}
