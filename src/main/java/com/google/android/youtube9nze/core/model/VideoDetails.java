/*
 * Holds descriptive data for a video in public final fields: release mediums, genres and credits,
 * three dates and two image URIs. The constructor is the only place any of them is set.
 */
package com.google.android.youtube9nze.core.model;

import android.net.Uri;

import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class VideoDetails {
  public final List releaseMediums;
  public final List genres;
  public final Map credits;
  public final Date publishDate;
  public final Date updateDate;
  public final Date expiryDate;
  public final Uri imageUri;
  public final Uri thumbnailUri;

  public VideoDetails(List releaseMediums, List genres,
      Map credits, Date publishDate, Date updateDate, Date expiryDate,
      Uri imageUri, Uri thumbnailUri) {
    // Each of the three collections goes through Preconditions.checkNotNull with a message naming
    // the argument, then through Video.immutableCopy.
    this.releaseMediums = Video.immutableCopy(
        (List) Preconditions.checkNotNull(releaseMediums, "releaseMediums may not be null"));
    this.genres = Video.immutableCopy(
        (List) Preconditions.checkNotNull(genres, "genres may not be null"));
    this.credits = Video.immutableCopy(
        (Map) Preconditions.checkNotNull(credits, "credits may not be null"));
    // Dates and URIs get no check, so any of them may be null.
    this.publishDate = publishDate;
    this.updateDate = updateDate;
    this.expiryDate = expiryDate;
    this.imageUri = imageUri;
    this.thumbnailUri = thumbnailUri;
  }
}
