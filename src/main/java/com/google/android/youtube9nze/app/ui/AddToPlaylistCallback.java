/*
 * Adds the current video of a VideoActions to one chosen playlist once the user is signed in. The
 * sign-in step calls onAuthenticated, which builds a request from the video id and the playlist's
 * content URI and hands it to the GData client. The ActivityCallback wraps this same object, so
 * the client's answer comes back to onError or onResponse here. The video is read from the
 * controller when sign-in finishes, so controller.video must be set by then.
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

final class AddToPlaylistCallback extends AuthRequestCallback implements AsyncCallback {
  final VideoActions controller;
  private final Playlist playlist;

  public AddToPlaylistCallback(VideoActions controller, Playlist playlist) {
    super(controller.activity);
    this.controller = controller;
    this.playlist = playlist;
  }

  @Override
  public final void onAuthenticated(UserAuth auth) {
    GDataRequest request =
            GDataRequests.addToPlaylistRequest(controller.video.id, playlist.contentUri, auth);
    controller.gdataClient.addToPlaylist(request, new ActivityCallback(controller.activity, this));
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error adding video to playlist", exception);
    ErrorHelper.showError(controller.activity, exception);
  }

  @Override
  public final void onResponse(Object request, Object result) {
    // The success toast names the target playlist by formatting its title into the
    // add_to_playlist_done string.
    Util.showToast(controller.activity,
            controller.activity.getString(R.string.add_to_playlist_done, playlist.title),
            Toast.LENGTH_LONG);
  }
}
