/*
 * Shows a chooser of the user's playlists for adding the current video. VideoActions hands one
 * shared instance to the user authorizer. After sign-in it starts loading the user's playlists
 * into the paged list through a ListController, then asks the activity for dialog 11, which
 * VideoActions.createDialog builds by calling createDialog here. The list view, adapter and
 * controller are made once in the constructor and kept, and row clicks go to a
 * PlaylistItemClickListener.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.adapters.PlaylistAdapter;
import com.google.android.youtube9nze.app.adapters.PlaylistWithHeadersAdapter;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;
import com.google.android.youtube9nze.core.ui.ListController;
import com.google.android.youtube9nze.core.ui.PagedListView;

final class AddToPlaylistDialog extends AuthRequestCallback {
  private final ListController playlistsController;
  private final PagedListView dialogView;
  final PlaylistAdapter playlistAdapter;
  final VideoActions controller;

  public AddToPlaylistDialog(VideoActions controller) {
    super(controller.activity);
    this.controller = controller;
    playlistAdapter =
      new PlaylistWithHeadersAdapter(controller.activity, null, R.layout.playlist_chooser_item, true);
    dialogView = (PagedListView) controller.activity.getLayoutInflater().inflate(
          R.layout.add_to_dialog, null, false);
    this.playlistsController =
      new ListController(controller.activity, dialogView, playlistAdapter, controller.asyncHelper);
    dialogView.setOnItemClickListener(new PlaylistItemClickListener(this, controller));
  }

  @Override
  public final void onAuthenticated(UserAuth auth) {
    playlistsController.load(new GDataRequest[] {
      GDataRequests.getMyPlaylistsRequest(auth)
    });
    // Id 11 is the case in VideoActions.createDialog that returns this class's dialog.
    controller.activity.showDialog(11);
  }

  public final Dialog createDialog() {
    // The same dialogView is reused, so it leaves the dialog made before.
    if (dialogView.getParent() != null) {
      ((ViewGroup) dialogView.getParent()).removeView(dialogView);
    }
    // A new AlertDialog wraps the same view on each call, so the playlists loaded into the adapter
    // stay with the view rather than with any one dialog.
    return new AlertDialog.Builder(controller.activity).setTitle(R.string.add_to).setView(dialogView).create();
  }
}
