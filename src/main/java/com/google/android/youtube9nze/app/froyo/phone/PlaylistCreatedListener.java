package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.app.ui.PlaylistCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.Playlist;

/**
 * Reloads the playlists tab once a playlist has been created.
 */
final class PlaylistCreatedListener implements PlaylistCallback {
    final MyChannelActivity this$0;

    PlaylistCreatedListener(MyChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onPlaylistCreated(Playlist playlist) {
        this.this$0.playlistsController.load(
                new GDataRequest[] {GDataRequests.getMyPlaylistsRequest(this.this$0.auth)});
    }
}
