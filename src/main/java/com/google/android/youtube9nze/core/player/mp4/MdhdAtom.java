/*
 * Reads a media header atom only for its timescale, the number of time units per second used by
 * the track's sample times, and skips every other field.
 */
package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;

public final class MdhdAtom extends Atom {

  private byte version;
  private int timescale;


  public MdhdAtom(int size, Tag tag) {
    super(size, tag);
  }

  public int getTimescale() {
    return timescale;
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    version = dis.readByte();
    // Version 1 stores 64-bit times, so the timescale sits 8 bytes further in than in version 0.
    if (version == 1) {
      dis.skipBytes(19);
      timescale = dis.readInt();
      dis.skipBytes(getPayloadSize() - 20 - 4);
    } else {
      dis.skipBytes(11);
      timescale = dis.readInt();
      dis.skipBytes(getPayloadSize() - 12 - 4);
    }
  }

}
