package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

import com.google.android.youtube9nze.app.ui.ItemClickListener;
import com.google.android.youtube9nze.core.model.Playlist;

/**
 * Records the tapped playlist and handles only the delete button.
 */
final class PlaylistItemClickListener implements ItemClickListener {
    final MyChannelActivity activity;

    PlaylistItemClickListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemClick(View view, Object item) {
        // The selection is stored even when the click is not handled, so it always reflects the
        // last tap.
        activity.selectedPlaylist = ((Playlist) item);
        boolean handled;
        if (view == activity.deletePlaylistButton) {
            // Dialog 14 is the one whose confirm handler deletes selectedPlaylist; it is made anew
            // so that its title names this playlist.
            activity.removeDialog(14);
            activity.showDialog(14);
            handled = true;
        } else {
            handled = false;
        }
        // Returning false lets other handlers process taps outside the delete button.
        return handled;
    }
}
