/*
 * Callback told of the new Playlist after a create-playlist request succeeds.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.core.model.Playlist;

public interface PlaylistCallback {
  public void onPlaylistCreated(Playlist playlist);
}
