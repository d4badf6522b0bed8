/*
 * Holds one track of an artist as an immutable value, identified by its track id and shown by
 * track and artist name.
 */
package com.google.android.youtube9nze.core.model;

/**
 * A track of an artist; duration in seconds.
 */
public final class MusicVideo {
  public final String trackId;
  public final String trackName;
  public final String artistName;
  public final int duration;

  public MusicVideo(String trackId, String trackName, String artistName, int duration) {
    this.trackId = trackId;
    this.trackName = trackName;
    this.artistName = artistName;
    this.duration = duration;
  }
}
