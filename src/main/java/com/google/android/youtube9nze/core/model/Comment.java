/*
 * Holds one comment as an immutable value: its author, its text and its publication date.
 */
package com.google.android.youtube9nze.core.model;

import java.util.Date;

public final class Comment {
  public final String author;
  public final String content;
  public final Date publishedDate;

  public Comment(String author, String content, Date publishedDate) {
    this.author = author;
    this.content = content;
    this.publishedDate = publishedDate;
  }
}
