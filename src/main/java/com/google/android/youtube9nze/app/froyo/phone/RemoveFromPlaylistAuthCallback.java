/*
 * Removes one video from a playlist once the user is signed in, in two steps. On sign-in it sends
 * the remove request for the video's edit Uri, with this object as the response callback. Only
 * after the server answers is the video taken out of the activity's adapter. A refusal to sign in
 * does nothing, and each error is shown without changing the list.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;

/**
 * Once signed in, removes the video from the playlist and then from the list.
 */
final class RemoveFromPlaylistAuthCallback implements AuthenticationCallback, AsyncCallback {
    final PlaylistActivity activity;
    final Video video;

    RemoveFromPlaylistAuthCallback(PlaylistActivity activity, Video video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onAuthenticated(UserAuth auth) {
        // This object is also the AsyncCallback, so onResponse or onError below is called for the
        // remove request.
        activity.repository.removeFromPlaylist(
                GDataRequests.getRemoveFromPlaylistRequest(video.editUri, auth),
                new ActivityCallback(activity, this));
    }

    /**
     * If the user does not sign in, nothing is removed and no message is shown.
     */
    @Override
    public void onNotAuthenticated() {
    }

    @Override
    public void onAuthenticationError(Exception exception) {
        ErrorHelper.showError(activity, exception);
    }

    @Override
    public void onResponse(Object request, Object result) {
        // The row is dropped only after the server confirms, so a failed remove leaves the list as
        // it was.
        activity.adapter.removeItem(video);
    }

    @Override
    public void onError(Object request, Exception exception) {
        ErrorHelper.showError(activity, exception);
    }
}
