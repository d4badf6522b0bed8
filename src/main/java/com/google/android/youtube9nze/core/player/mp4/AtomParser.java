package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads one atom and picks its class by type tag: containers, the handler and media header, and
 * the sample tables get their own readers.
 */
public abstract class AtomParser {

  // Only need to parse the atoms below. Default parsing for all others.
  public static final Tag MOOV = new Tag("moov");
  public static final Tag TRAK = new Tag("trak");
  public static final Tag MDIA = new Tag("mdia");
  public static final Tag HDLR = new Tag("hdlr");
  public static final Tag MINF = new Tag("minf");
  public static final Tag STBL = new Tag("stbl");
  public static final Tag STTS = new Tag("stts");
  public static final Tag STCO = new Tag("stco");
  public static final Tag STSZ = new Tag("stsz");
  public static final Tag STSC = new Tag("stsc");
  public static final Tag STSS = new Tag("stss");
  public static final Tag MDHD = new Tag("mdhd");

  /**
   * Reads and creates one atom from the current position of the given DataInputStream.
   *
   * @param dis the stream to read from
   * @return an {@link Atom}
   * @throws IOException if some I/O error occurs
   */
  public static Atom readAtom(DataInputStream dis) throws IOException {
    Atom atom;
    Atom typeSpecificAtom = null;
    // The header is a big-endian 32-bit size followed by a four-character type.
    int atomSize = dis.readInt();
    Tag atomType = new Tag(dis.readInt());
    // A size below 8 cannot hold its own header, so it is rejected before any payload is read;
    // this also rejects negative sizes.
    if (atomSize < 8) {
      throw new IOException("Invalid atom size.");
    }

    // Instantiate type-specific atoms for the atom types below.
    // All others are generic.
    if (atomType.equals(MOOV)) {
      // Container types read their payload as nested atoms by calling back into readAtom.
      typeSpecificAtom = new ContainerAtom(atomSize, atomType);
    } else if (atomType.equals(TRAK)) {
      typeSpecificAtom = new ContainerAtom(atomSize, atomType);
    } else if (atomType.equals(MDIA)) {
      typeSpecificAtom = new ContainerAtom(atomSize, atomType);
    } else if (atomType.equals(HDLR)) {
      typeSpecificAtom = new HdlrAtom(atomSize, atomType);
    } else if (atomType.equals(MINF)) {
      typeSpecificAtom = new ContainerAtom(atomSize, atomType);
    } else if (atomType.equals(STBL)) {
      typeSpecificAtom = new ContainerAtom(atomSize, atomType);
    } else if (atomType.equals(STTS)) {
      typeSpecificAtom = new TimeToSampleAtom(atomSize, atomType);
    } else if (atomType.equals(STCO)) {
      typeSpecificAtom = new ChunkOffsetAtom(atomSize, atomType);
    } else if (atomType.equals(STSZ)) {
      typeSpecificAtom = new SampleSizeAtom(atomSize, atomType);
    } else if (atomType.equals(STSC)) {
      typeSpecificAtom = new SampleToChunkAtom(atomSize, atomType);
    } else if (atomType.equals(STSS)) {
      typeSpecificAtom = new SyncSampleAtom(atomSize, atomType);
    } else if (atomType.equals(MDHD)) {
      typeSpecificAtom = new MdhdAtom(atomSize, atomType);
    } else {
      // This is a generic atom.
      typeSpecificAtom = new Atom(atomSize, atomType);
    }

    atom = typeSpecificAtom;

    // Parse it.
    atom.read(dis);
    return atom;
  }
}
