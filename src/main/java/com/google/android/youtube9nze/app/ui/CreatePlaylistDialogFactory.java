/*
 * Builds the create-playlist alert dialog and holds the activity, authorizer and client that its
 * listener and request callback read back through package fields. The inflated view supplies the
 * name field and the private checkbox. On OK, the listener starts authentication, and that
 * callback sends the create request and reports the new playlist to the given PlaylistCallback.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;

public final class CreatePlaylistDialogFactory {
  final Activity activity;
  final UserAuthorizer authorizer;
  final GDataClient gdataClient;
  
  public CreatePlaylistDialogFactory(Activity activity, UserAuthorizer authorizer, GDataClient gdataClient) {
    this.activity = activity;
    this.authorizer = authorizer;
    this.gdataClient = gdataClient;
  }

  public final Dialog createDialog(PlaylistCallback callback) {
      View view = activity.getLayoutInflater().inflate(R.layout.create_playlist_dialog, null, false);
      EditText nameInput = (EditText) view.findViewById(R.id.name);
      CheckBox privateBox = (CheckBox) view.findViewById(R.id.is_private);
      // One listener instance serves both OK and Cancel, and it ignores every button except the
      // positive one.
      DialogInterface.OnClickListener clickListener = new CreatePlaylistClickListener(this, nameInput, privateBox, callback);
      return new AlertDialog.Builder(activity)
        .setTitle(R.string.create_playlist_dialog_title)
        .setView(view)
        .setPositiveButton(activity.getString(android.R.string.ok), clickListener)
        .setNegativeButton(activity.getString(android.R.string.cancel), clickListener)
        .create();
    }
}
