/*
 * Reads the boolean resource once, when the object is built, and get returns that stored value for
 * the object's lifetime.
 */
package com.google.android.youtube9nze.app;

import android.content.Context;

import com.google.android.youtube9nze.R;

/**
 * Whether uploading needs a username (the resource uploads_require_username).
 */
public final class PlaybackSettings {
  private final boolean requireUsername;

  public PlaybackSettings(Context context) {
    requireUsername = context.getResources().getBoolean(R.bool.uploads_require_username);
  }

  public boolean get() {
    return requireUsername;
  }
}
