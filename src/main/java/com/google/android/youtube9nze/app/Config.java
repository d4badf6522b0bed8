package com.google.android.youtube9nze.app;

/**
 * The app's configuration; the home feed's source is made with it.
 */
public final class Config {
  /** Adding a favorite needs a username on the account. */
  public boolean favoritesRequireUsername() {
    // Fixed at true, as is playlistsRequireUsername, for every account.
    return true;
  }

  /** Creating a playlist needs a username on the account. */
  public boolean playlistsRequireUsername() {
    return true;
  }
}
