/*
 * Describes one video as an immutable value built through Builder. The builder starts with state
 * PLAYABLE, privacy PUBLIC and an empty country set, and its build() copies everything into final
 * fields. Country codes are upper-cased both when added and when looked up, so the monetized set
 * matches without regard to case. Derived checks answer whether the video is live (it has a live
 * event URI), is a movie, is monetized in a given country, or could have channel branding.
 */
package com.google.android.youtube9nze.core.model;

import android.net.Uri;

import com.google.android.youtube9nze.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One video entry of a feed; built with {@link Builder}.
 */
public final class Video {

  /** Whether and why a video can be played. */
  public enum State {
    /**
     * A zero explanation id marks that there is no reason to show, since the video can play.
     */
    PLAYABLE(0),
    PROCESSING(R.string.video_state_processing),
    DELETED(R.string.video_state_deleted),
    COUNTRY_RESTRICTED(R.string.video_state_country_restricted),
    NOT_AVAILABLE_ON_MOBILE(R.string.video_state_not_on_mobile);

    /** String resource telling the user why the video can't play; 0 for PLAYABLE. */
    public final int explanationId;

    State(int explanationId) {
      this.explanationId = explanationId;
    }
  }

  public enum Privacy {
    PUBLIC(R.string.privacy_public),
    UNLISTED(R.string.privacy_unlisted),
    PRIVATE(R.string.privacy_private);

    public final int nameId;

    Privacy(int nameId) {
      this.nameId = nameId;
    }
  }

  public enum MediaType {
    EPISODE, TRAILER, MOVIE
  }

  public final String id;
  public final String title;
  public final String description;
  public final String owner;
  public final Uri editUri;
  public final Uri watchUri;
  public final Uri hqThumbnailUri;
  /** Set for live broadcasts only. */
  public final Uri liveEventUri;
  public final State state;
  public final Privacy privacy;
  /** Null for an ordinary video. */
  public final MediaType mediaType;
  public final boolean adultContent;
  public final boolean is3d;
  public final boolean moderatedAutoplay;
  /** Country codes where the video carries ads. */
  public final Set<String> monetizedCountries;

  Video(Builder b) {
    id = b.id;
    title = b.title;
    description = b.description;
    owner = b.owner;
    editUri = b.editUri;
    watchUri = b.watchUri;
    hqThumbnailUri = b.hqThumbnailUri;
    liveEventUri = b.liveEventUri;
    state = b.state;
    privacy = b.privacy;
    mediaType = b.mediaType;
    adultContent = b.adultContent;
    is3d = b.is3d;
    moderatedAutoplay = b.moderatedAutoplay;
    // Copied and wrapped so that later monetizedCountry calls on the same builder do not change a
    // video already built.
    monetizedCountries = Collections.unmodifiableSet(new HashSet<String>(b.monetizedCountries));
  }

  public boolean isLive() {
    return liveEventUri != null;
  }

  public boolean isMovie() {
    return mediaType == MediaType.MOVIE;
  }

  public boolean isMonetized(String country) {
    // The argument is upper-cased to match the stored codes, so "us" and "US" both match an entry
    // added as "us". A null argument returns false rather than throwing.
    return country != null && monetizedCountries.contains(country.toUpperCase());
  }

  /** Only partners, whose videos carry ads somewhere, have channel branding. */
  public boolean couldHaveBranding() {
    // Needs both a known owner and at least one monetized country; a video with no monetized
    // countries returns false whatever its owner.
    return owner != null && !monetizedCountries.isEmpty();
  }

  static List immutableCopy(List list) {
    return Collections.unmodifiableList(new ArrayList(list));
  }

  static Map immutableCopy(Map map) {
    return Collections.unmodifiableMap(new HashMap(map));
  }

  @Override
  public String toString() {
    return "[id=" + id + ", title=" + title + ", state=" + state + "]";
  }

  public static final class Builder {
    String id;
    String title;
    String description;
    String owner;
    Uri editUri;
    Uri watchUri;
    Uri hqThumbnailUri;
    Uri liveEventUri;
    /**
     * Unless set, a built video is playable and public, and mediaType stays null, which marks an
     * ordinary video.
     */
    State state = State.PLAYABLE;
    Privacy privacy = Privacy.PUBLIC;
    MediaType mediaType;
    boolean adultContent;
    boolean is3d;
    boolean moderatedAutoplay;
    Set<String> monetizedCountries = new HashSet<String>();

    public Builder id(String v) { id = v; return this; }
    public Builder title(String v) { title = v; return this; }
    public Builder description(String v) { description = v; return this; }
    public Builder owner(String v) { owner = v; return this; }
    public Builder editUri(Uri v) { editUri = v; return this; }
    public Builder watchUri(Uri v) { watchUri = v; return this; }
    public Builder hqThumbnailUri(Uri v) { hqThumbnailUri = v; return this; }
    public Builder liveEventUri(Uri v) { liveEventUri = v; return this; }
    public Builder state(State v) { state = v; return this; }
    public Builder privacy(Privacy v) { privacy = v; return this; }
    public Builder mediaType(MediaType v) { mediaType = v; return this; }
    public Builder adultContent(boolean v) { adultContent = v; return this; }
    public Builder is3d(boolean v) { is3d = v; return this; }
    public Builder moderatedAutoplay(boolean v) { moderatedAutoplay = v; return this; }
    /**
     * Stores the upper-cased code, and the set drops duplicates, so adding "gb" and "GB" keeps one
     * entry. Calls toUpperCase on the argument, so it must not be null.
     */
    public Builder monetizedCountry(String v) { monetizedCountries.add(v.toUpperCase()); return this; }

    public Video build() {
      return new Video(this);
    }
  }
}
