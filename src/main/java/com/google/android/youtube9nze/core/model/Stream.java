/*
 * Pairs a media URI with its quality. buildUpon() gives a builder that can swap only the URI,
 * keeping the quality fixed, and build() returns a new Stream.
 */
package com.google.android.youtube9nze.core.model;

import android.net.Uri;

/**
 * A playable media URI and its quality.
 */
public final class Stream {

  public enum Quality {
    UNKNOWN, LOW, HIGH, HD
  }

  public final Uri uri;
  public final Quality quality;

  public Stream(Uri uri, Quality quality) {
    this.uri = uri;
    this.quality = quality;
  }

  public boolean isHD() {
    return quality == Quality.HD;
  }

  public Builder buildUpon() {
    return new Builder(this);
  }

  @Override
  public String toString() {
    return "[uri=" + uri + ", quality=" + quality + "]";
  }

  public static final class Builder {
    private Uri uri;
    /**
     * Final and set only from the source stream, so a rebuilt stream always keeps the original
     * quality.
     */
    private final Quality quality;

    Builder(Stream stream) {
      uri = stream.uri;
      quality = stream.quality;
    }

    public Builder uri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Stream build() {
      return new Stream(uri, quality);
    }
  }
}
