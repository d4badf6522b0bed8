/*
 * Receives the result of a stream request. On success it passes the stream pair to the director,
 * which goes on to ad lookup or playback. On failure it marks playback as failed and shows the
 * error on the controls; unlike the director's showLoadError, it does not notify the director's
 * listener.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.model.StreamPair;

final class StreamRequestListener implements AsyncCallback {
    final VideoPlayerDirector director;

    StreamRequestListener(VideoPlayerDirector director) {
        this.director = director;
    }

    @Override
    public void onError(Object requestObj, final Exception exception) {
        // The request object is cast to GDataRequest, so this callback must only be used with such
        // requests.
        GDataRequest request = (GDataRequest) requestObj;
        L.warn("Error loading video streams [request=" + request.uri + "]");
        director.playbackFailed = true;
        director.controllerOverlay.showError(ErrorHelper.getErrorMessage(director.activity, exception), false);
    }

    @Override
    public void onResponse(Object requestObj, Object responseObj) {
        StreamPair streamPair = (StreamPair) responseObj;
        director.onStreamsLoaded(streamPair);
    }
}
