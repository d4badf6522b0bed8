/*
 * Reads a sample size table, storing one default size when all samples share it, or else one
 * Integer per sample. getSampleCount and the iterator treat a one-element list as uniform and
 * repeat that size sampleCount times.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SampleSizeAtom extends Atom implements Iterable {

  private final ArrayList sizes;
  private int sampleCount;


  public SampleSizeAtom(int size, Tag tag) {
    super(size, tag);
    sizes = new ArrayList();
    sampleCount = 0;
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    dis.readInt();
    int defaultSize = dis.readInt();
    sampleCount = dis.readInt();
    // Explicit sizes take 4 bytes each after 12 bytes of fields, so the count is bounded by the
    // payload only when no default size is given.
    if (sampleCount < 0
        || (defaultSize == 0 && sampleCount > (getPayloadSize() - 12) / 4)) {
      throw new IOException("Invalid sample count.");
    }
    if (defaultSize != 0) {
      sizes.add(new Integer(defaultSize));
    } else {
      for (int i = 0; i < sampleCount; i++) {
        sizes.add(new Integer(dis.readInt()));
      }
    }
  }

  public int getSampleCount() {
    return sizes.size() == 1 ? sampleCount : sizes.size();
  }

  public Iterator iterator() {
    return new SampleSizeIterator(sizes.iterator(),
        sampleCount, sizes.size() == 1);
  }

}
