/*
 * Receives the video metadata for the playlist's current item. On success it resets the director's
 * per-video state, updates the next and previous controls, then sends the video down the first
 * matching path: unplayable, pending replay, 3D on a slow network, adult content, or straight to
 * playback. It then tells the listener, loads subtitles and requests branding. On failure it shows
 * the error and reports it to the director's listener.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.Branding;
import com.google.android.youtube9nze.core.model.Stream;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.model.Video.State;
import com.google.android.youtube9nze.core.utils.Util;

final class VideoRequestListener implements AsyncCallback {
    final VideoPlayerDirector director;

    VideoRequestListener(VideoPlayerDirector director) {
        this.director = director;
    }

    @Override
    public void onError(Object requestObj, final Exception exception) {
        GDataRequest request = (GDataRequest) requestObj;
        // director.video here is whatever the director still holds, which may be the previous
        // video or null after load.
        director.analytics.trackPlayback("PlayErrorGData", director.video, Stream.Quality.UNKNOWN);
        L.error("Error loading video [request=" + request + "]", exception);
        director.controllerOverlay.showError(ErrorHelper.getErrorMessage(director.activity,
                exception), false);
        director.listener.onError(exception);
    }

    @Override
    public void onResponse(Object requestObj, Object responseObj) {
        Video video = (Video) responseObj;
        boolean showSkip = false;

        // The resets run before video is assigned, so nothing from the previous video's ad, stream
        // or branding carries over.
        director.brandingRequest = null;
        director.adInfo = null;
        director.adPlaying = false;
        director.playbackFailed = false;
        director.streams = null;
        director.player.reset();
        director.brandingOverlay.hide();
        director.adOverlay.hide();
        director.liveEvent.hide();
        director.listener.onLoading();

        director.controllerOverlay.setHasNext(director.playlist.hasNext());
        director.controllerOverlay.setHasPrevious(director.playlist.hasPrevious());

        // The tracker resets only for a new id, so loading the same video again keeps its tracking
        // state.
        if (!video.id.equals(director.lastVideoId)) {
            director.tracker.reset();
            director.lastVideoId = video.id;
        }

        director.video = video;

        // The branches are checked in order, so an unplayable video never reaches the replay, 3D
        // or adult checks; for example, an unplayable 3D video only shows its error.
        if (video.state != State.PLAYABLE) {
            director.analytics.trackPlayback("PlayCannotProceeed", video, null);
            director.controllerOverlay.showError(video.state.explanationId);
            director.playbackFailed = true;
            showSkip = true;
        } else if (director.pendingReplay) {
            if (director.paused) {
                director.controllerOverlay.showEnded();
            } else {
                director.controllerOverlay.showStopped();
            }
        } else if (video.is3d && !Util.isFastNetwork(director.activity)) {
            director.warning3d.show();
        } else if (video.adultContent) {
            director.dialogs.checkAdultContent();
        } else {
            director.startPlayback();
        }

        director.listener.onVideo(video);
        director.subtitles.setVideo(video);
        // The listener always gets a branding result: a request for owners that could have
        // branding, and null at once for all others.
        if (video.couldHaveBranding()) {
            director.brandingRequest = GDataRequests.brandingRequest(video.owner);
            director.gdataClient.requestBranding(director.brandingRequest, director.brandingCallback);
        } else {
            director.listener.onBranding((Branding) null);
        }

        // The skip toast comes last, so the error and listener updates happen before any
        // auto-advance is posted.
        if (showSkip) director.showSkipToast();
    }
}
