/*
 * Reads a chunk offset table into a list of Integer offsets, one per chunk in stored order, and
 * iterates over them so chunk start positions can be looked up in sequence.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChunkOffsetAtom extends Atom implements Iterable {

  private final ArrayList offsets;


  public ChunkOffsetAtom(int size, Tag tag) {
    super(size, tag);
    offsets = new ArrayList();
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    // Discards the 4-byte version and flags field.
    dis.readInt();
    int count = dis.readInt();
    // Each entry takes 4 bytes after 8 bytes of fields, so a 40-byte payload allows at most 8
    // entries; negative or larger counts throw before any entry is read.
    if (count < 0 || count > (getPayloadSize() - 8) / 4) {
      throw new IOException("Invalid entry count.");
    }
    for (int i = 0; i < count; i++) {
      offsets.add(new Integer(dis.readInt()));
    }
  }

  public Iterator iterator() {
    return offsets.iterator();
  }

}
