/*
 * Packs a four-character atom type into a big-endian int and back, so types read from the stream
 * compare against named constants by int value.
 */
package com.google.android.youtube9nze.core.player.mp4;

/**
 * Utility class representing the type of an atom (4CC convention).
 */
public final class Tag {

  private final int fourCc;
  private final String text;

  public Tag(String tagString) {
    if (tagString.length() != 4) {
      throw new IllegalArgumentException("Tag not four characters long");
    }
    this.text = tagString;
    // Each char fills one byte, so "moov" becomes 0x6D6F6F76.
    this.fourCc = (text.charAt(0) << 24) | (text.charAt(1) << 16)
        | (text.charAt(2) << 8) | (text.charAt(3));
  }

  public Tag(int tagInt) {
    this.fourCc = tagInt;
    char [] chars = {
      (char) ((fourCc >> 24) & 0xFF),
      (char) ((fourCc >> 16) & 0xFF),
      (char) ((fourCc >> 8) & 0xFF),
      (char) (fourCc & 0xFF)
    };
    this.text = new String(chars);
  }

  /**
   * Equality rests on the packed int alone, so both constructors give equal tags for the same four
   * bytes.
   */
  public boolean equals(Object o) {
    return this.fourCc == ((Tag) o).fourCc;
  }

  public String toString() {
    return text;
  }

}
