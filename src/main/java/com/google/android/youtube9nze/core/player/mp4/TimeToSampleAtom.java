/*
 * Reads the time-to-sample table as count and duration pairs, and exposes an iterator that expands
 * them into one duration per sample.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class TimeToSampleAtom extends Atom implements Iterable {

  private final ArrayList entries;

  public TimeToSampleAtom(int size, Tag tag) {
    super(size, tag);
    entries = new ArrayList();
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    dis.readInt();
    int count = dis.readInt();
    // Each pair is 8 bytes after 8 bytes of fields; negative or larger counts throw.
    if (count < 0 || count > (getPayloadSize() - 8) / 8) {
      throw new IOException("Invalid entry count.");
    }
    for (int i = 0; i < count; i++) {
      entries.add(new TimeToSampleEntry(dis.readInt(), dis.readInt()));
    }
  }

  public Iterator iterator() {
    return new TimeToSampleIterator(entries.iterator());
  }

}
