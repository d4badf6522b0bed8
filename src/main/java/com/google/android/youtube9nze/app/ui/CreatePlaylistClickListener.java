/*
 * Handles both buttons of the create-playlist dialog. On OK with a non-blank trimmed name, it
 * starts authentication and passes the name, the private flag and the caller's callback to a
 * request callback that creates the playlist.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.youtube9nze.googlemobile.common.util.text.StringUtil;

final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {
  final CreatePlaylistDialogFactory factory;
  final EditText nameInput;
  final CheckBox privateBox;
  final PlaylistCallback callback;
  
  CreatePlaylistClickListener(CreatePlaylistDialogFactory factory, EditText nameInput, CheckBox privateBox, PlaylistCallback callback) {
    this.factory = factory;
    this.nameInput = nameInput;
    this.privateBox = privateBox;
    this.callback = callback;
  }
  
  @Override public final void onClick(DialogInterface dialogInterface, int which) {
    // Cancel is also routed here, and it does nothing.
    if (which != DialogInterface.BUTTON_POSITIVE) return;
    
    String playlistName = nameInput.getText().toString().trim();
    // A name made only of spaces trims to empty, so no request is sent and the dialog just closes.
    if (!StringUtil.isEmpty(playlistName)) {
      factory.authorizer.authenticate(factory.activity, new CreatePlaylistRequestCallback(factory, playlistName, privateBox.isChecked(), callback));
    }
  }
}
