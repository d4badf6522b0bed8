package com.google.android.youtube9nze.core.transfer;

import android.net.Uri;

import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;

import java.io.InputStream;

/**
 * An upload in progress, shown in the uploads list: its title, how many of its bytes the service
 * holds, and once it ends the new video or the error that stopped it. Run by {@link Uploader}.
 */
public final class Transfer {
  public final String title;
  final String description;
  final Video.Privacy privacy;
  final UserAuth auth;
  /**
   * Read by Uploader, which closes it when the transfer finishes, fails or is cancelled.
   */
  final InputStream in;
  public final long size;
  /** Bytes the service has received. */
  public long sent;
  /** The uploaded video, once done. */
  public Video video;
  public Exception error;
  /** Where the bytes go, once the service has opened the upload. */
  Uri uploadUri;
  /**
   * Set by Uploader.cancel and checked when an answer arrives.
   */
  boolean cancelled;

  Transfer(String title, String description, Video.Privacy privacy, UserAuth auth,
      InputStream in, long size) {
    this.title = title;
    this.description = description;
    this.privacy = privacy;
    this.auth = auth;
    this.in = in;
    this.size = size;
  }

  /** The share of the bytes sent, in percent. */
  public int progress() {
    // The product is taken as long before the cast, so large files do not overflow. For example,
    // sent 32768 of 65536 gives 50. A size of 0 gives 100.
    return size == 0 ? 100 : (int) (sent * 100 / size);
  }
}
