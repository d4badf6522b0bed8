package com.google.android.youtube9nze.googlemobile.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Concatenates the data from one or more delegate input streams, in the order
 * they are provided.
 *
 */
public final class ConcatenatedInputStream extends InputStream {
  InputStream[] streams = null;
  /** The index of the stream in the set that this input stream is currently
   * serving. */
  int index = 0;

  /** Construct a concatenating input stream based on the two provided
   * delegates. */
  public ConcatenatedInputStream(InputStream in1, InputStream in2) {
    this(new InputStream[] {in1, in2});
  }

  /** Construct a concatenating input stream based on the three provided
   * delegates. */
  public ConcatenatedInputStream(InputStream in1, InputStream in2,
      InputStream in3) {
    this(new InputStream[] {in1, in2, in3});
  }

  /** Construct a concatenating input stream based on the supplied list of
   * delegates. */
  public ConcatenatedInputStream(InputStream[] ins) {
    streams = ins;
  }

  private InputStream currentStream() {
    // Null once every delegate has been consumed or the stream has been closed.
    return (streams != null && index < streams.length)
        ? streams[index] : null;
  }

  private void closeCurrent() {
    if (streams != null && index < streams.length) {
      try {
        // Close errors on exhausted delegates are ignored so reading can move on to the next one.
        streams[index].close();
      } catch (IOException e) {
        // ignore
      }
      // Free the reference
      streams[index++] = null;
      // Free the array when done.
      if (index >= streams.length) {
        streams = null;
      }
    }
  }

  @Override
  public synchronized int available() throws IOException {
    InputStream in = currentStream();
    return in != null ? in.available() : 0;
  }

  @Override
  public synchronized void close() throws IOException {
    if (streams != null) {
      boolean exceptionCaught = false;
      // Every remaining delegate is closed even if an earlier one fails; one IOException is thrown
      // afterwards.
      while (index < streams.length) {
        try {
          streams[index].close();
        } catch (IOException e) {
          exceptionCaught = true;
        }
        ++index;
      }
      // Free the references
      streams = null;
      if (exceptionCaught) {
        // If something happened, report that.
        throw new IOException();
      }
    }
  }

  @Override
  public synchronized int read() throws IOException {
    int result = -1;
    for (;;) {
      InputStream in = currentStream();
      if (in == null) {
        break;
      }
      // An exhausted delegate is closed and the loop goes on, so a single byte can come from any
      // later stream.
      int x = in.read();
      if (x != -1) {
        result = x;
        break;
      } else {
        closeCurrent();
      }
    }
    return result;
  }

  @Override
  public synchronized int read(byte[] b, int off, int len) throws IOException {
    int bytesRead;
    if (b == null) {
      throw new NullPointerException();
    } else {
      // A zero-length request returns 0 before any bounds check, even on a closed stream.
      if (len == 0) {
        bytesRead = 0;
      } else if (off < 0 || len < 0 || (off + len) > b.length) {
        throw new ArrayIndexOutOfBoundsException();
      } else if (streams == null || index >= streams.length) {
        // Closed -- empty streams.
        bytesRead = -1;
      } else if (len == 0) {
        bytesRead = 0;
      } else {
        int lenRemaining = len;
        bytesRead = 0;
        while (lenRemaining > 0) {
          InputStream in = currentStream();
          if (in == null) {
            break;
          }
          // Keeps reading across delegates until len bytes are filled or every delegate is
          // exhausted.
          int x = in.read(b, off, lenRemaining);
          if (x != -1) {
            off += x;
            lenRemaining -= x;
            bytesRead += x;
          } else {
            closeCurrent();
          }
        }
        // Returns -1 only when no byte was read at all, in keeping with the InputStream contract.
        if (bytesRead == 0) {
          bytesRead = -1;
        }
      }
    }
    return bytesRead;
  }

  @Override
  public synchronized long skip(long n) throws IOException {
    long skipped = 0;
    if (streams == null || index >= streams.length) {
      // Closed -- empty streams.
      skipped = 0;
    } else {
      long nRemaining = n;
      skipped = 0;
      // A negative or zero n skips nothing and returns 0.
      while (nRemaining > 0) {
        InputStream in = currentStream();
        if (in == null) {
          break;
        }
        long x = in.skip(nRemaining);
        if (x != 0) {
          nRemaining -= x;
          skipped += x;
        } else {
          // skip may return 0 before the end is reached, so one read attempt
          // decides whether the current stream is exhausted.
          if (in.read() != -1) {
            nRemaining--;
            skipped++;
          } else {
            closeCurrent();
          }
        }
      }
    }
    return skipped;
  }
}
