/*
 * Handles a tap in the add-to-playlist list. It closes dialog 11 first, then branches on the
 * tapped row. A real Playlist item starts an authenticated add to that playlist, while a row whose
 * adapter item is null is matched by its position to one of three fixed actions.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.Playlist;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
  final AddToPlaylistDialog dialog;
  final VideoActions controller;

  PlaylistItemClickListener(AddToPlaylistDialog dialog, VideoActions controller) {
    this.dialog = dialog;
    this.controller = controller;
  }

  @Override
  public final void onItemClick(AdapterView adapter, View view, int index, long id) {
    dialog.controller.activity.dismissDialog(11);
    Playlist playlist = (Playlist) dialog.playlistAdapter.getItem(index);
    // Null items are the fixed rows: index 0 is watch later, 1 is favorites and 2 is create
    // playlist; a null item at any other index does nothing beyond closing the dialog.
    if (playlist == null) {
      if (index == 0) {
        dialog.controller.analytics.trackEvent("WatchLater");
        dialog.controller.userAuthorizer.authenticate(dialog.controller.activity,
            new WatchLaterCallback(dialog.controller));
      } else if (index == 1) {
        // Favorites and playlist creation go through the YouTube authorizer, with a prompt message
        // and a config flag for whether a username is required.
        dialog.controller.youTubeAuthorizer.authenticate(dialog.controller.activity, new FavoriteCallback(dialog.controller),
            R.string.create_username_to_add_to_favorites_message,
            dialog.controller.config.favoritesRequireUsername());
      } else if (index == 2) {
        dialog.controller.youTubeAuthorizer.authenticate(dialog.controller.activity, new CreatePlaylistCallback(this, dialog.controller.activity),
            R.string.create_username_to_create_playlist_message,
            dialog.controller.config.playlistsRequireUsername());
      }
    } else {
      dialog.controller.analytics.trackEvent("SaveToPlaylist");
      dialog.controller.userAuthorizer.authenticate(dialog.controller.activity,
          new AddToPlaylistCallback(dialog.controller, playlist));
    }
  }
}
