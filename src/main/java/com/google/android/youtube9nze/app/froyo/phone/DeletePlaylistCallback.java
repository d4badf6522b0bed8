/*
 * Finishes an asynchronous playlist deletion for the channel activity. On success it drops the
 * activity's selected playlist from the playlists adapter and shows a confirmation toast; on
 * failure it only shows the error.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.utils.Util;

final class DeletePlaylistCallback implements AsyncCallback {
    final MyChannelActivity activity;

    DeletePlaylistCallback(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object request, Exception exception) {
        ErrorHelper.showError(activity, exception);
    }

    @Override
    public void onResponse(Object request, Object result) {
        // The removed item is read from activity.selectedPlaylist when this callback runs, because
        // the callback holds no playlist of its own.
        activity.playlistsAdapter.removeItem(activity.selectedPlaylist);
        Util.showToast(activity, R.string.delete_playlist_done, Toast.LENGTH_LONG);
    }
}
