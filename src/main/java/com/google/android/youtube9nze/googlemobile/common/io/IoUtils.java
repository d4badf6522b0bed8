package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Platform-neutral io utilities.
 */
public final class IoUtils {
  /**
   * Uppercase hexadecimal digits indexed by nibble value from 0 to 15.
   */
  private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
    'E', 'F' };

  private IoUtils() {
  }

  /** Close a record store if it is not null. */
  public static void closeRecordStore(RecordStore rs) {
    if (rs != null) {
      rs.close();
    }
  }

  /** Close input stream and ignore any resulting exception. */
  public static void closeInput(InputStream is) {
    try {
      if (is != null) {
        is.close();
      }
    } catch (IOException ex) {
      // ignore
    }
  }

  /** Copy all the data from the input stream to the output stream. */
  public static void copy(InputStream in, OutputStream os) throws IOException {
    int byteCount;
    byte[] buffer = new byte[512];
    // A short read is fine; the loop stops only when read returns -1, at end of stream.
    while ((byteCount = in.read(buffer)) != -1) {
      os.write(buffer, 0, byteCount);
    }
  }

  /** Close output stream and ignore any resulting exception. */
  public static void closeOutput(OutputStream os) {
    try {
      if (os != null) {
        os.close();
      }
    } catch (IOException ex) {
      // ignore
    }
  }
}
