// Stand-in for the protobuf-lite runtime: enum value map type.
package com.google.protobuf;

public interface i {
}
