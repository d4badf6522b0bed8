/*
 * Handles the buttons of the delete-playlist confirmation dialog. Only the positive button goes
 * on, calling MyChannelActivity.deleteSelectedPlaylist for the activity's selected playlist.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.content.DialogInterface;

final class DeletePlaylistConfirmListener implements DialogInterface.OnClickListener {
    final MyChannelActivity activity;

    DeletePlaylistConfirmListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Other buttons do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MyChannelActivity.deleteSelectedPlaylist(activity);
        }
    }
}
