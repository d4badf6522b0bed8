/*
 * Reloads the playlists tab once a playlist has been created, by sending a fresh "my playlists"
 * request through MyChannelActivity's playlists controller.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.app.ui.PlaylistCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.Playlist;

/**
 * Reloads the playlists tab once a playlist has been created.
 */
final class PlaylistCreatedListener implements PlaylistCallback {
    final MyChannelActivity activity;

    PlaylistCreatedListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaylistCreated(Playlist playlist) {
        // The activity's auth is read when the callback fires, not when the listener is built, so
        // the reload uses the sign-in current at that moment.
        activity.playlistsController.load(
                new GDataRequest[] {GDataRequests.getMyPlaylistsRequest(activity.auth)});
    }
}
