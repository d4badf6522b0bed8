/*
 * Receives a newly created playlist from the create-playlist dialog and runs a fresh sign-in that
 * adds the current video to it through AddToPlaylistCallback.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.core.model.Playlist;

final class PlaylistSelectionListener implements PlaylistCallback {
  final VideoActions controller;

  PlaylistSelectionListener(VideoActions controller) {
    this.controller = controller;
  }

  @Override
  public final void onPlaylistCreated(Playlist playlist) {
    controller.userAuthorizer.authenticate(controller.activity, new AddToPlaylistCallback(controller, playlist));
  }
}
