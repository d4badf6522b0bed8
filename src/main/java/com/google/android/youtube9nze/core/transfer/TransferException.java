package com.google.android.youtube9nze.core.transfer;

/** A failed transfer; a fatal one will fail again if retried. */
public class TransferException extends Exception {
  /**
   * DownloadTask sets it for an unexpected HTTP status, and clears it for I/O errors.
   */
  public final boolean fatal;

  public TransferException(String message, Throwable cause, boolean fatal) {
    super(message, cause);
    this.fatal = fatal;
  }
}
