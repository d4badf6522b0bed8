/*
 * After sign-in, records a CreatePlaylist event and asks the activity for dialog 20, which
 * VideoActions builds from the playlist factory with a PlaylistSelectionListener that adds the
 * video to the new playlist.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.Context;

import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;

final class CreatePlaylistCallback extends AuthRequestCallback {
  final PlaylistItemClickListener itemClick;

  CreatePlaylistCallback(PlaylistItemClickListener itemClick, Context context) {
    super(context);
    this.itemClick = itemClick;
  }

  @Override
  public final void onAuthenticated(UserAuth auth) {
    itemClick.dialog.controller.analytics.trackEvent("CreatePlaylist");
    itemClick.dialog.controller.activity.showDialog(20);
  }
}
