// Stand-in for the protobuf-lite runtime: the enum value map type.
package com.google.protobuf;

public final class Internal {
  private Internal() {
  }

  /**
   * Declares no findValueByNumber, unlike protobuf's generic map.
   */
  public interface EnumLiteMap {
  }
}
