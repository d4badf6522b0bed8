/*
 * Extends VideoDetails with one more URI for a trailer; every other field and its check comes from
 * the superclass constructor.
 */
package com.google.android.youtube9nze.core.model;

import android.net.Uri;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class VideoDetailsWithTrailer extends VideoDetails {
  public final Uri trailerUri;

  public VideoDetailsWithTrailer(List releaseMediums, List genres,
      Map credits, Date publishDate, Date updateDate, Date expiryDate,
      Uri imageUri, Uri thumbnailUri, Uri trailerUri) {
    super(releaseMediums, genres, credits, publishDate, updateDate, expiryDate, imageUri,
        thumbnailUri);
    // No null check, so trailerUri may be null.
    this.trailerUri = trailerUri;
  }
}
