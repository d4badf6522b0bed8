/*
 * Generic atom keeping the size and type read from its 8-byte header; subclasses override read to
 * parse their payload instead of skipping it.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;

public class Atom {

  private final int size;
  private final Tag type;

  public Atom(int size, Tag type) {
    this.size = size;
    this.type = type;
  }

  public int getSize() {
    return size;
  }

  /**
   * The size includes the 8 header bytes, so size 20 gives a payload of 12.
   */
  public final int getPayloadSize() {
    return size - 8;
  }

  public final Tag getType() {
    return type;
  }

  public boolean isContainer() {
    return false;
  }

  public void read(DataInputStream dis) throws IOException {
    int remainingLength = getPayloadSize();
    dis.skipBytes(remainingLength);
  }

}
