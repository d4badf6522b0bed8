// Stand-in for the protobuf-lite runtime: extension registry, only passed through.
package com.google.protobuf;

/**
 * Empty, unlike protobuf's registry, which can add and find extensions.
 */
public final class ExtensionRegistryLite {
}
