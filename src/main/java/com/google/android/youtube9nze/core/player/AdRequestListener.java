/*
 * Handles the result of an ad request made for a video id. A failure is logged and treated the
 * same as an empty answer. Either way the answer is stored on the director, which then plays the
 * ad or the main stream. Answers for a video id that no longer matches the director's current
 * video are dropped.
 */
package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.AdInfo;

final class AdRequestListener implements AsyncCallback {
    final VideoPlayerDirector director;

    AdRequestListener(VideoPlayerDirector director) {
        this.director = director;
    }

    @Override
    public void onError(Object requestObj, final Exception exception) {
        String videoId = (String) requestObj;
        L.error("Error loading ad [request=" + videoId + "]", exception);
        handleResponse(videoId, null);
    }

    @Override
    public void onResponse(Object requestObj, Object responseObj) {
        String videoId = (String) requestObj;
        AdInfo adInfo = (AdInfo) responseObj;
        handleResponse(videoId, adInfo);
    }

    private void handleResponse(String videoId, AdInfo adInfo) {
        // The current video may have changed or been cleared by load while the request was
        // running, and acting on the answer would start the wrong ad or stream.
        if (director.video == null || !director.video.id.equals(videoId)) {
            L.info("ignoring late ad response");
            return;
        }
        if (adInfo != null) {
            adInfo.toString();
        }
        L.debug();
        director.adInfo = adInfo;
        // When there is no ad, or the ad has no media URI, playback falls through to the main
        // stream.
        if (adInfo == null || adInfo.mediaUri == null) {
            director.playStream();
        } else {
            director.playAd();
        }
    }
}
