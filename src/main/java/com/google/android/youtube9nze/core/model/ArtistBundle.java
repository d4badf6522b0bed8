package com.google.android.youtube9nze.core.model;

import java.util.List;

/**
 * An artist with its tracks and related artists.
 */
public final class ArtistBundle {

  /** An artist related to the bundle's one. */
  public static final class Related {
    public final String name;

    public Related(String name) {
      this.name = name;
    }
  }

  public final String name;
  public final List<MusicVideo> tracks;
  public final List<Related> related;

  /**
   * The lists are stored as given, not copied, so later changes by the caller show through.
   */
  public ArtistBundle(String name, List<MusicVideo> tracks, List<Related> related) {
    this.name = name;
    this.tracks = tracks;
    this.related = related;
  }
}
