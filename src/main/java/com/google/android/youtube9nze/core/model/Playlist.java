package com.google.android.youtube9nze.core.model;

import android.net.Uri;

/**
 * A playlist entry: editUri addresses the playlist itself, contentUri the feed of its videos.
 */
public final class Playlist {
  public final String title;
  public final String summary;
  public final String author;
  public final Uri editUri;
  public final Uri contentUri;
  /** Number of videos. */
  public final int size;

  /**
   * Values are stored as given; nothing is checked, so any may be null and size may be any int.
   */
  public Playlist(String title, String summary, String author, Uri editUri, Uri contentUri,
      int size) {
    this.title = title;
    this.summary = summary;
    this.author = author;
    this.editUri = editUri;
    this.contentUri = contentUri;
    this.size = size;
  }

  @Override
  public String toString() {
    // Leaves out summary, author and editUri.
    return "[title=" + title + ", contentUri=" + contentUri + ", size=" + size + "]";
  }
}
