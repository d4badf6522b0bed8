package com.google.android.youtube9nze.core.transfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file from a byte offset with an HTTP Range request, telling its listener
 * the total size, each block written and the end. Nothing is reported once cancel() returns.
 */
public final class DownloadTask implements Runnable {
  private final String url;
  private final String path;
  private final long start;
  private final long end;
  private final TransferListener listener;
  private final int blockSize;
  private final boolean reportBlocks;
  private final boolean keepPartial;
  /**
   * Guarded by this. Every listener call is made under the same lock after checking this flag, so
   * none follows cancel().
   */
  private boolean cancelled;

  /**
   * @param end the last byte wanted, or 0 for the rest of the source
   * @param reportBlocks whether each block is reported, or only the last
   * @param keepPartial whether a failed download leaves the bytes it wrote
   */
  public DownloadTask(String url, String path, long start, long end, TransferListener listener,
      int blockSize, boolean reportBlocks, boolean keepPartial) {
    this.url = url;
    this.path = path;
    this.start = start;
    this.end = end;
    this.listener = listener;
    this.blockSize = blockSize;
    this.reportBlocks = reportBlocks;
    this.keepPartial = keepPartial;
  }

  public synchronized void cancel() {
    cancelled = true;
  }

  @Override
  public void run() {
    HttpURLConnection c = null;
    try {
      c = (HttpURLConnection) new URL(url).openConnection();
      // With end 0 the range is open. For example, start 1000 gives "bytes=1000-", and end 1999
      // gives "bytes=1000-1999".
      c.setRequestProperty("Range", "bytes=" + start + "-" + (end > 0 ? String.valueOf(end) : ""));
      int status = c.getResponseCode();
      // A 200 means the whole body was sent. That is accepted only when start is 0, where the body
      // begins at the right offset. Other answers are fatal.
      if (status != 206 && (status != 200 || start > 0))
        throw new TransferException("HTTP status " + status, null, true);
      String range = c.getHeaderField("Content-Range");
      // For 206 the total comes after '/' in Content-Range, so "bytes 1000-1999/5000" gives 5000.
      long size = status == 200 ? c.getContentLengthLong()
          : Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
      synchronized (this) {
        if (cancelled) return;
        listener.onSize(url, size);
      }
      InputStream in = c.getInputStream();
      RandomAccessFile file = new RandomAccessFile(path, "rw");
      try {
        file.seek(start);
        byte[] block = new byte[blockSize];
        long position = start;
        int r = 0;
        while (r != -1) {
          int n = 0;
          // Fills the whole block unless the stream ends, so only the last block can be short or
          // empty.
          while (n < blockSize && (r = in.read(block, n, blockSize - n)) != -1)
            n += r;
          file.write(block, 0, n);
          position += n;
          synchronized (this) {
            if (cancelled) return;
            // Reports the last byte written, inclusive. Start 1000 plus 500 bytes gives 1499.
            if (reportBlocks && n > 0) listener.onDataAvailable(url, position - 1);
          }
        }
        synchronized (this) {
          if (cancelled) return;
          // Without per-block reports, the one offset report comes just before done.
          if (!reportBlocks) listener.onDataAvailable(url, position - 1);
          listener.onDownloadDone(url);
        }
      } finally {
        file.close();
        in.close();
      }
    } catch (IOException e) {
      fail(new TransferException(e.toString(), e, false));
    } catch (TransferException e) {
      fail(e);
    } finally {
      if (c != null) c.disconnect();
    }
  }

  /**
   * Without keepPartial the file is deleted, even after cancel. The error is reported only if not
   * cancelled.
   */
  private synchronized void fail(TransferException e) {
    if (!keepPartial) new File(path).delete();
    if (!cancelled) listener.onDownloadError(url, e);
  }
}
