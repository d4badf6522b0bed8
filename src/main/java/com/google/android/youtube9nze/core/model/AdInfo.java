/*
 * Holds one parsed VAST ad as an immutable value. The builder collects fields, and build() copies
 * them into final fields. buildUpon() starts a new builder from an existing ad, so a caller can
 * change one field, such as the media URI, and build a fresh ad. The entries list is copied into
 * an unmodifiable list at construction, so later changes to the builder's list do not reach a
 * built ad.
 */
package com.google.android.youtube9nze.core.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One ad of a VAST response. A wrapper only points on to another response and carries tracking
 * entries; an ad may refer to a video (videoReference) instead of giving a media URI.
 */
public final class AdInfo {
  public final Uri mediaUri;
  public final Uri landingUri;
  public final String clickUrl;
  public final String videoReference;
  public final String videoId;
  public final String title;
  /** Tracking URIs gathered along the wrapper chain. */
  public final List entries;
  private final boolean skippable;
  private final boolean wrapper;

  AdInfo(Builder b) {
    mediaUri = b.mediaUri;
    landingUri = b.landingUri;
    clickUrl = b.clickUrl;
    videoReference = b.videoReference;
    videoId = b.videoId;
    title = b.title;
    // Copies the builder's list before wrapping it, so one builder can keep adding entries and
    // build again without altering ads already built.
    entries = Collections.unmodifiableList(new ArrayList(b.entries));
    skippable = b.skippable;
    wrapper = b.wrapper;
  }

  public boolean isSkippable() {
    return skippable;
  }

  public boolean isWrapper() {
    return wrapper;
  }

  /**
   * Every field is carried over, including the tracking entries, which are appended to the new
   * builder's empty list.
   */
  public Builder buildUpon() {
    return new Builder().mediaUri(mediaUri).landingUri(landingUri).clickUrl(clickUrl)
        .videoReference(videoReference).videoId(videoId).title(title).addEntries(entries)
        .skippable(skippable).wrapper(wrapper);
  }

  @Override
  public String toString() {
    return "[mediaUri=" + mediaUri + ", videoId=" + videoId + ", wrapper=" + wrapper + "]";
  }

  public static final class Builder {
    Uri mediaUri;
    Uri landingUri;
    String clickUrl;
    String videoReference;
    String videoId;
    String title;
    final List entries = new ArrayList();
    boolean skippable;
    boolean wrapper;

    public Builder mediaUri(Uri v) { mediaUri = v; return this; }
    public Builder landingUri(Uri v) { landingUri = v; return this; }
    public Builder clickUrl(String v) { clickUrl = v; return this; }
    public Builder videoReference(String v) { videoReference = v; return this; }
    public Builder videoId(String v) { videoId = v; return this; }
    public Builder title(String v) { title = v; return this; }
    /**
     * Appends rather than replaces, so repeated calls accumulate entries and duplicates are kept.
     */
    public Builder addEntries(List v) { entries.addAll(v); return this; }
    public Builder skippable(boolean v) { skippable = v; return this; }
    public Builder wrapper(boolean v) { wrapper = v; return this; }

    public AdInfo build() {
      return new AdInfo(this);
    }
  }
}
