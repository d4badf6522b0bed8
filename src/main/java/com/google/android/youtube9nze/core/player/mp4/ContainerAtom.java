package com.google.android.youtube9nze.core.player.mp4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * An atom whose payload is a run of child atoms, parsed in order.
 */
public final class ContainerAtom extends Atom {

  private final ArrayList children;

  public ContainerAtom(int size, Tag tag) {
    super(size, tag);
    children = new ArrayList();
  }

  @Override
  public void read(DataInputStream dis) throws IOException {
    int remainingLength = getPayloadSize();
    int parsed = 0;
    // Child sizes must add up exactly to the payload; a child running past the end leaves parsed
    // greater than the payload and throws below.
    while (parsed < remainingLength) {
      Atom child = AtomParser.readAtom(dis);
      children.add(child);
      // Each child is at least 8 bytes, so the loop always advances.
      parsed += child.getSize();
    }
    if (parsed != getPayloadSize()) {
      throw new IOException("Incorrect container atom size.");
    }
  }

  @Override
  public int getSize() {
    int size = 0;
    Iterator i = children.iterator();
    while (i.hasNext()) {
      Atom atom = (Atom) i.next();
      size += atom.getSize();
    }
    return size + 8;
  }

  @Override
  public boolean isContainer() {
    return true;
  }

  /**
   * First child of this type, container or not; null if none.
   */
  public Atom getChild(Tag type) {
    return findChild(type, 0, false);
  }

  public ContainerAtom getContainer(Tag type) {
    return (ContainerAtom) findChild(type, 0, true);
  }

  public ContainerAtom getNthContainer(Tag type, int n) {
    return (ContainerAtom) findChild(type, n, true);
  }

  /**
   * Finds the child atom of the given type at index n, counting only containers if specified.
   *
   * @param type the type of the child
   * @param n the index of the child
   * @param containersOnly whether only containers should be counted
   * @return the child with the given {@code type} at index {@code n},
   *         or {@code null} if none could be found
   */
  private Atom findChild(Tag type, int n, boolean containersOnly) {
    // n counts only matching children, so n = 1 returns the second matching atom.
    int inst = 0;
    Iterator i = children.iterator();
    while (i.hasNext()) {
      Atom atom = (Atom) i.next();
      if (atom.getType().equals(type) && (!containersOnly || atom.isContainer())) {
        if (inst == n) {
          return atom;
        } else {
          inst++;
        }
      }
    }
    return null;
  }

  /**
   * Returns the number of child containers of the given type.
   *
   * @param type the type of the child containers
   * @return the number of child containers with the given type
   */
  public int countContainers(Tag type) {
    int count = 0;
    for (Iterator it = children.iterator(); it.hasNext();) {
      Atom atom = (Atom) it.next();
      if (atom.getType().equals(type) && atom.isContainer()) {
        count++;
      }
    }
    return count;
  }

}
