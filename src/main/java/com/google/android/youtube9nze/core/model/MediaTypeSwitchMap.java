/*
 * Maps each Video.MediaType ordinal to a small case number (EPISODE 1, TRAILER 2, MOVIE 3) so that
 * a switch can branch on an int; any ordinal left unassigned stays 0.
 */
package com.google.android.youtube9nze.core.model;

/**
 * Lookup table that maps {@link Video$MediaType} ordinals to switch case
 * numbers.
 */
final class MediaTypeSwitchMap {
  /**
   * One slot per constant, sized from values() when the class loads.
   */
  static final int[] $SwitchMap$com$google$android$youtube9nze$core$model$Video$MediaType =
      new int[Video.MediaType.values().length];

  static {
    // Each assignment has its own try, so a constant absent at run time leaves only its own slot
    // at 0 and the others are still filled.
    try {
      $SwitchMap$com$google$android$youtube9nze$core$model$Video$MediaType[Video.MediaType.EPISODE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$android$youtube9nze$core$model$Video$MediaType[Video.MediaType.TRAILER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$google$android$youtube9nze$core$model$Video$MediaType[Video.MediaType.MOVIE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
