package com.google.android.youtube9nze.core.transfer;

import android.os.Bundle;

/** Hears from a {@link DownloadTask}; each call names the URL being fetched. */
public interface TransferListener {
  /**
   * The source's total size, not just the requested range.
   */
  void onSize(String url, long size);

  /** The file now holds the data up to this byte offset (inclusive). */
  void onDataAvailable(String url, long offset);

  void onDownloadDone(String url);

  void onStatusUpdate(String url, Bundle status);

  void onDownloadError(String url, TransferException exception);
}
