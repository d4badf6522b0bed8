package com.google.android.youtube9nze.core.model;

import android.net.Uri;

/**
 * A channel's branding: the image shown with its videos and the page it links to.
 */
public final class Branding {
  public final String owner;
  public final Uri imageUri;
  public final Uri landingUri;

  /**
   * Values are stored as given; nothing is checked, so any may be null.
   */
  public Branding(String owner, Uri imageUri, Uri landingUri) {
    this.owner = owner;
    this.imageUri = imageUri;
    this.landingUri = landingUri;
  }
}
