/*
 * Reads the sample-to-chunk table into entries of three ints each, and exposes an endless iterator
 * that gives the chunk number of each successive sample.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SampleToChunkAtom extends Atom implements Iterable {

  private final ArrayList entries;

  public SampleToChunkAtom(int size, Tag tag) {
    super(size, tag);
    entries = new ArrayList();
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    dis.readInt();
    int count = dis.readInt();
    // Each entry is 12 bytes after 8 bytes of fields; negative or larger counts throw.
    if (count < 0 || count > (getPayloadSize() - 8) / 12) {
      throw new IOException("Invalid entry count.");
    }
    for (int i = 0; i < count; i++) {
      entries.add(new SampleToChunkEntry(dis.readInt(), dis.readInt(), dis.readInt()));
    }
  }

  public Iterator iterator() {
    return new SampleToChunkIterator(entries.iterator());
  }

}
