/*
 * Runs once the user is authenticated: it builds a create-playlist request from the stored name
 * and privacy flag, then sends it with itself, wrapped in an ActivityCallback for the factory's
 * activity, as the result handler. On success it passes the Playlist to the caller and shows a
 * toast. On failure it logs the error and shows it to the user.
 */
package com.google.android.youtube9nze.app.ui;

import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;
import com.google.android.youtube9nze.core.utils.Util;

final class CreatePlaylistRequestCallback extends AuthRequestCallback implements AsyncCallback {
  
  private final String playlistName;
  private final boolean isPrivate;
  private final PlaylistCallback callback;
  final CreatePlaylistDialogFactory factory;
  
  public CreatePlaylistRequestCallback(CreatePlaylistDialogFactory factory, String playlistName, boolean isPrivate, PlaylistCallback callback) {
    super(factory.activity);
    this.factory = factory;
    this.playlistName = playlistName;
    this.isPrivate = isPrivate;
    this.callback = callback;
  }
  
  @Override public final void onAuthenticated(UserAuth userAuth) {
    GDataRequest request = GDataRequests.getCreatePlaylistRequest(playlistName, isPrivate, userAuth);
    // This object is also the AsyncCallback, so the reply comes back to onResponse or onError
    // below.
    factory.gdataClient.createPlaylist(request, new ActivityCallback(factory.activity, this));
  }
  
  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error creating playlist", exception);
    ErrorHelper.showError(factory.activity, exception);
  }

  @Override
  public final void onResponse(Object request, Object playlist) {
    // The result is cast to Playlist, and the caller is notified before the confirmation toast is
    // shown.
    callback.onPlaylistCreated((Playlist) playlist);
    Util.showToast(factory.activity, R.string.create_playlist_done, Toast.LENGTH_LONG);
  }
}
