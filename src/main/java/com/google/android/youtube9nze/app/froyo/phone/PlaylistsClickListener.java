/*
 * Handles taps in MyChannelActivity's playlists tab and hands each one to the navigator. Rows with
 * a Playlist item open that playlist. Rows without one are the fixed entries: position 0 opens
 * watch later, and any other opens favorites.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube9nze.app.adapters.PlaylistAdapter;
import com.google.android.youtube9nze.core.model.Playlist;

/**
 * Opens a row of the playlists tab: the header rows 0 (watch later) and 1 (favorites), else the
 * user's playlist.
 */
final class PlaylistsClickListener implements AdapterView.OnItemClickListener {
    final MyChannelActivity activity;
    final PlaylistAdapter adapter;

    PlaylistsClickListener(MyChannelActivity activity, PlaylistAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The header rows have no Playlist item, so getItem gives null for them and a real
        // playlist is tested first.
        Playlist playlist = (Playlist) adapter.getItem(position);
        if (playlist != null) {
            // The second argument is passed as true to showPlaylist.
            activity.getNavigator().showPlaylist(playlist.contentUri, true);
        } else if (position == 0) {
            activity.getNavigator().showWatchLater();
        } else {
            activity.getNavigator().showFavorites();
        }
    }
}
