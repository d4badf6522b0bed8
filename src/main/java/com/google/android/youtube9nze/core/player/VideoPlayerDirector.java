/*
 * Coordinates playback of one video at a time within a playlist. It asks the playlist for a video,
 * passes it through the state, 3D and age gates, fetches its streams, and optionally fetches and
 * plays an ad before playing the stream at the chosen quality. Small listener classes receive each
 * async result through activity-bound callbacks and write back into this class's package-visible
 * fields, so video, streams, adInfo and the replay flags are shared between them. The constructor
 * attaches every overlay to the player view, and load must be called before reload.
 */
package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.async.playlist.PlaylistNavigator;
import com.google.android.youtube9nze.core.client.AdsClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.StatsClient;
import com.google.android.youtube9nze.core.client.SubtitlesClient;
import com.google.android.youtube9nze.core.model.AdInfo;
import com.google.android.youtube9nze.core.model.LiveEvent;
import com.google.android.youtube9nze.core.model.Stream;
import com.google.android.youtube9nze.core.model.Stream.Quality;
import com.google.android.youtube9nze.core.model.StreamPair;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.ControllerOverlay.Style;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.utils.AuthUtils;
import com.google.android.youtube9nze.core.utils.Preconditions;
import com.google.android.youtube9nze.core.utils.SharedState;
import com.google.android.youtube9nze.core.utils.Util;

//
// Flow of control
// ===============
//
// load()
//   |
//   V
// videoCallback
//   |
//   | startPlayback() -> fetchStream()
//   V
// streamCallback
//   |
//   | if ads client exists
//   V
// adCallback
//   |
//   V
// playStream() or playAd()
//


public final class VideoPlayerDirector
        implements VideoEventListener, PlaybackListener, PlayerEventListener,
        AdultContentCallback, BrandingListener {

    /**
     * The ad-free variant passes no ads client and no cid, so adsManager stays null and no ad is
     * ever requested. Because clientFeature is 0, adFree stays false.
     */
    public static VideoPlayerDirector create(
            Player player,
            Activity activity,
            SharedPreferences preferences,
            GDataClient gdataClient,
            StatsClient statsClient,
            SubtitlesClient subtitlesClient,
            UserAuthorizer userAuthorizer,
            Analytics analytics,
            PlayerListener listener,
            ControllerOverlay controllerOverlay,
            BrandingOverlay brandingOverlay) {
        return new VideoPlayerDirector(player, activity, preferences, gdataClient,
                null, statsClient, subtitlesClient, userAuthorizer, analytics,
                null, listener, controllerOverlay, brandingOverlay, 0, null);
    }

    /**
     * The ad-supported variant with clientFeature 0 and no rev-share id, so adFree stays false.
     */
    public static VideoPlayerDirector create(
            Player player,
            Activity activity,
            SharedPreferences preferences,
            GDataClient gdataClient,
            AdsClient adsClient,
            StatsClient statsClient,
            SubtitlesClient subtitlesClient,
            UserAuthorizer userAuthorizer,
            Analytics analytics,
            String androidCid,
            PlayerListener listener,
            ControllerOverlay controllerOverlay,
            BrandingOverlay brandingOverlay) {
        // Both checks throw before any view is built.
        Preconditions.checkNotNull(adsClient, "adsClient cannot be null: use createAdFreeDirector");
        Preconditions.checkNotEmpty(androidCid, "revShareClientId cannot be empty: use createAdFreeDirector");
        return new VideoPlayerDirector(player, activity, preferences, gdataClient,
                adsClient, statsClient, subtitlesClient, userAuthorizer, analytics,
                androidCid, listener, controllerOverlay, brandingOverlay, 0, null);
    }

    /**
     * adFree becomes true only when revShareClientId is non-empty and clientFeature equals 10. For
     * example, (10, "x") appends x=1 to stream URIs, while (10, null) or (3, "x") does not.
     */
    public static VideoPlayerDirector create(
            Player player,
            Activity activity,
            SharedPreferences preferences,
            GDataClient gdataClient,
            AdsClient adsClient,
            StatsClient statsClient,
            SubtitlesClient subtitlesClient,
            UserAuthorizer userAuthorizer,
            Analytics analytics,
            String androidCid,
            PlayerListener listener,
            ControllerOverlay controllerOverlay,
            BrandingOverlay brandingOverlay,
            int clientFeature,
            String revShareClientId) {
        Preconditions.checkNotNull(adsClient, "adsClient cannot be null: use createAdFreeDirector");
        Preconditions.checkNotEmpty(androidCid, "revShareClientId cannot be empty: use createAdFreeDirector");
        return new VideoPlayerDirector(player, activity, preferences, gdataClient,
                adsClient, statsClient, subtitlesClient, userAuthorizer, analytics,
                androidCid, listener, controllerOverlay, brandingOverlay, clientFeature,
                revShareClientId);
    }

    /**
     * The preferences, stats and subtitles clients are only null-checked here and then handed to
     * helpers; they are not stored. androidCid and revShareClientId may be null.
     */
    private VideoPlayerDirector(
            Player player,
            Activity activity,
            SharedPreferences sharedPreferences,
            GDataClient gdataClient,
            AdsClient adsClient,
            StatsClient statsClient,
            SubtitlesClient subtitlesClient,
            UserAuthorizer userAuthorizer,
            Analytics analytics,
            String androidCid,
            PlayerListener listener,
            ControllerOverlay controllerOverlay,
            BrandingOverlay brandingOverlay,
            int clientFeature,
            String revShareClientId) {
        this.player = Preconditions.checkNotNull(player, "player cannot be null");
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        Preconditions.checkNotNull(sharedPreferences, "preferences cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        Preconditions.checkNotNull(statsClient, "statsClient cannot be null");
        Preconditions.checkNotNull(subtitlesClient, "subtitlesClient cannot be null");
        this.authorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.androidCid = androidCid;
        this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
        this.controllerOverlay = Preconditions.checkNotNull(controllerOverlay,
                "controllerOverlay cannot be null");
        this.brandingOverlay = Preconditions.checkNotNull(brandingOverlay,
                "brandingOverlay cannot be null");
        this.revShareClientId = revShareClientId;
        skipUnavailable = true;

        // Overlays are added in this order: branding, loading, controller, ad, then the live
        // event.
        PlayerView playerView = player.getPlayerView();
        playerView.addView(brandingOverlay.getView());
        LoadingOverlay loadingOverlay = new LoadingOverlay(activity);
        playerView.addView(loadingOverlay);

        controllerOverlay.setListener(this);
        playerView.addView(controllerOverlay.asView());

        adOverlay = new AdOverlay(activity, this);
        playerView.addView(adOverlay);

        // A saved default_hq preference forces high quality. Otherwise high quality needs a fast
        // network, a device not flagged as low-end, and no roaming. For example, with the
        // preference false, a fast network, no roaming and an ordinary device, the result is true.
        highQuality = sharedPreferences.getBoolean("default_hq", false) ? true :
            Util.isFastNetwork(activity) && !Util.isLowEndDevice(activity) &&
            !Util.isRoaming(activity);
        controllerOverlay.setHqSelected(highQuality);

        subtitles = new SubtitleController(activity, sharedPreferences, player, loadingOverlay,
                controllerOverlay, subtitlesClient);
        dialogs = new AdultContentGate(activity, this, sharedPreferences, userAuthorizer,
                gdataClient);
        warning3d = new Warning3dOverlay(activity, this, "warning_3d",
                activity.getString(R.string.warning_3d_bandwidth));
        // One SharedState instance goes to the live overlay, the ad loader, the tracker and the
        // autoplay limiter, so all of them see the same state.
        SharedState state = new SharedState();
        liveEvent = new LiveEventOverlay(activity, state, this);
        playerView.addView(liveEvent);
        // A null adsManager is what makes onStreamsLoaded skip the ad request.
        adsManager = adsClient == null ? null :
                new AdLoader(state, sharedPreferences, adsClient, gdataClient);
        adFree = !TextUtils.isEmpty(revShareClientId) && clientFeature == 10;
        tracker = Tracker.create(activity, analytics, statsClient, state, clientFeature, adFree);
        player.addListener(tracker);
        autoplayLimiter = new AutoplayRateLimiter(activity, state);
        skipToast = Util.makeToast(activity, "", Toast.LENGTH_LONG);

        // Each async result goes through an ActivityCallback bound to the activity and reaches a
        // listener that writes back into this director.
        videoCallback = new ActivityCallback(activity, new VideoRequestListener(this));
        streamCallback = new ActivityCallback(activity, new StreamRequestListener(this));
        adCallback = new ActivityCallback(activity, new AdRequestListener(this));
        brandingCallback = new ActivityCallback(activity, new BrandingRequestCallback(this));
        liveCallback = new ActivityCallback(activity, new LiveRequestListener(this));

        // The same handler is given to the player and is also used by showSkipToast to post the
        // auto-advance.
        handler = new UiHandler(this);
        player.setHandler(handler);
    }

    void clearBrandingRequest() {
        brandingRequest = null;
    }

    // An upcoming live event shows its overlay; a running one loads its streams.
    void onLiveEventLoaded(LiveEvent event) {
        if (event.isUpcoming()) {
            controllerOverlay.hideAll();
            liveEvent.show(event);
        } else {
            fetchStream();
        }
    }

    /**
     * Entry point from this package into onAdFinished.
     */
    void finishAd(boolean skipped) {
        onAdFinished(skipped);
    }

    /**
     * Shows the error on the controls and also reports it to the listener.
     */
    void showLoadError(Exception exception) {
        controllerOverlay.showError(ErrorHelper.getErrorMessage(activity, exception), false);
        listener.onError(exception);
    }

    /**
     * Counts the current video toward the autoplay limit.
     */
    void recordVideoPlayed() {
        autoplayLimiter.recordAutoplay(video);
    }

    /**
     * Decides what follows the end of playback. It finishes the activity if requested, advances
     * through the playlist subject to the rate limit, or shows the ended or stopped screen and
     * leaves fullscreen.
     */
    void onPlaybackCompleted() {
        paused = true;
        if (finishWhenDone) {
            activity.finish();
        } else if (playlist.hasNext()) {
            if (autoplayLimiter.isAllowed()) {
                // Auto-advance turns skipping of unavailable items back on, since user navigation
                // may have turned it off.
                skipUnavailable = true;
                playNext();
            } else {
                // Past the autoplay limit the user is told why, and the activity closes.
                autoplayLimiter.notifyRestricted();
                activity.finish();
            }
        } else {
            if (video.isLive()) {
                controllerOverlay.showStopped();
            } else {
                controllerOverlay.showEnded();
            }
            // Embedded players keep their fullscreen state; other players leave fullscreen and
            // notify the listener.
            if (!embedded) {
                controllerOverlay.setFullscreenSelected(false);
                onFullscreenToggled(false);
            }
        }
    }

    /**
     * Loads the playlist and plays its video.
     * @param playlist the playlist
     * @param extraQuery the extra query parameters to be appended to the
     *                   playback URL, or {@code null} for no extra parameter.
     * @param startPosition the position to start non-live playback at, or 0
     * @param auth user auth object, or {@code null}
     */
    public void load(PlaylistNavigator playlist, String extraQuery, int startPosition, UserAuth auth) {
        // Clears the per-video state before asking the playlist for its next item. The answer
        // arrives in videoCallback, which starts the gate and stream chain.
        this.extraQuery = extraQuery;
        this.startPosition = startPosition;
        video = null;
        streams = null;
        brandingRequest = null;
        adInfo = null;
        this.playlist = Preconditions.checkNotNull(playlist);
        userAuth = auth;
        // The callback is set before next() so the playlist's answer reaches this director.
        playlist.setCallback(videoCallback);
        playlist.next();
        controllerOverlay.reset();
    }

    public void load(PlaylistNavigator playlist, UserAuth auth) {
        load(playlist, null, 0, auth);
    }

    /**
     * Reloads the current playlist. A call to load() must have been made
     * first.
     */
    public void reload() {
        // Calls the two-argument load, so extraQuery and startPosition are reset to null and 0 on
        // reload.
        Preconditions.checkState(playlist != null, "call init() first");
        load(playlist, userAuth);
    }

    void startPlayback() {
        controllerOverlay.showLoading();
        // A live video first fetches its live event, whose result goes to onLiveEventLoaded; any
        // other video goes straight to fetchStream.
        if (video.isLive()) {
            gdataClient.requestLiveEvent(GDataRequests.liveEventRequest(video.liveEventUri), liveCallback);
        } else {
            fetchStream();
        }
    }

    @Override
    public void onRetry() {
        fetchStream();
    }

    void fetchStream() {
        // Streams already fetched for this video are reused. VideoRequestListener clears them
        // whenever a new video arrives.
        if (streams != null) {
            onStreamsLoaded(streams);
        } else {
            // The authenticated request is used when user auth exists. Both kinds of answer land
            // in StreamRequestListener.
            if (userAuth != null) {
                gdataClient.requestAuthenticatedStreams(
                        GDataRequests.authenticatedStreamsRequest(video.id, userAuth), streamCallback);
            } else {
                gdataClient.requestStreams(GDataRequests.streamsRequest(video.id), streamCallback);
            }
        }
    }

    public void onStreamsLoaded(StreamPair streams) {
        // Drops the answer when there is no current video, for example after load has cleared it.
        if (video == null) return;
        this.streams = streams;
        // HD mode follows the high-quality stream even when low quality is selected.
        controllerOverlay.setHdMode(this.streams.highStream.isHD());
        // An ad is requested only when there is an ad loader and the video is monetized in the
        // device's country. The answer goes to AdRequestListener, which calls playAd or
        // playStream.
        if (adsManager != null &&
                video.isMonetized(Util.getCountry(activity))) {
            adsManager.setHighQuality(highQuality);
            adsManager.requestAd(video.id, adCallback);
        } else {
            playStream();
        }
    }

    /**
     * Needs adInfo with a media URI. The tracker is told before the player starts, and the
     * controls switch to the ad style.
     */
    void playAd() {
        tracker.onPlay(video, adInfo, Quality.UNKNOWN);
        L.trace();
        adPlaying = true;
        controllerOverlay.setStyle(Style.AD);
        adOverlay.show(adInfo);
        tracker.setStreamUri(adInfo.mediaUri);
        player.play(new Stream(adInfo.mediaUri, Quality.UNKNOWN));
    }

    /**
     * With skipped set to true, the ad is marked to restart on the next touch. With false, which
     * onSkipAd also passes, the ad counts as done: the loader is told, the tracker is reset and
     * the main stream starts.
     */
    private void onAdFinished(boolean skipped) {
        adPlaying = false;
        resumeAfterAd = skipped;
        adOverlay.hide();
        controllerOverlay.reset();
        updateStyle();
        if (!skipped) { // we've completed the ad to go on to the video
            adsManager.onAdEnded();
            tracker.reset();
            playStream();
        }
    }

    private void updateStyle() {
        // Live takes priority over movie, and movie over the default style; for example, a live
        // movie gets the live style.
        controllerOverlay.setLive(video.isLive());
        if (video.isLive()) {
            controllerOverlay.setStyle(Style.LIVE);
        } else if (video.isMovie()) {
            controllerOverlay.setStyle(Style.MOVIE);
        } else {
            controllerOverlay.setStyle(Style.YOUTUBE);
        }
    }

    /**
     * Picks the stream for the selected quality and changes its URI in a fixed order: first the
     * cid parameter, then the raw extra query, then the rev-share flag.
     */
    void playStream() {
        L.trace();
        // Without fetched streams, start the video over
        if (streams == null) {
            startPlayback();
            return;
        }
        Stream stream = highQuality ? streams.highStream : streams.lowStream;
        // adInfo is cleared before tracking, so the main stream is reported without ad data and
        // later ad taps do nothing.
        adInfo = null;
        if (stream != null) {
            tracker.onPlay(video, adInfo, stream.quality);
            if (androidCid != null) {
                Uri uri = stream.uri.buildUpon()
                        .appendQueryParameter("androidcid", androidCid).build();
                stream = stream.buildUpon().uri(uri).build();
            }
            if (!TextUtils.isEmpty(extraQuery)) {
                // The extra query is joined to the URI text with '&' and no encoding. For example,
                // '...?v=1' with 'a=b' becomes '...?v=1&a=b'.
                Uri uri = Uri.parse(stream.uri.toString() + "&" + extraQuery);
                stream = stream.buildUpon().uri(uri).build();
            }
            if (adFree) {
                // The rev-share client id itself is used as the parameter name, with the value 1.
                Uri uri = stream.uri.buildUpon()
                        .appendQueryParameter(revShareClientId, "1").build();
                stream = stream.buildUpon().uri(uri).build();
            }
            updateStyle();
            // VideoRequestListener hides this overlay again when the next video loads.
            if (Util.isBrandedOwner(video.owner) && brandingOverlay != null) {
                brandingOverlay.show();
            }
            // The quality controls apply only to non-live streams.
            if (!video.isLive()) {
                controllerOverlay.setControlsVisible(streams.supportsQualityToggle);
                controllerOverlay.setHqSelected(highQuality);
            }
            tracker.setStreamUri(stream.uri);
            if (video.isLive()) {
                player.playLive(stream);
            } else {
                // A start position of 0 or less plays from the beginning. Live streams never use
                // the start position.
                if (startPosition > 0) {
                    player.play(stream, startPosition);
                } else {
                    player.play(stream);
                }
            }
        } else {
            // A missing stream at the chosen quality counts as a failure, and showSkipToast may
            // then move to the next item.
            playbackFailed = true;
            analytics.trackPlayback("PlayErrorNoStream", video, Quality.UNKNOWN);
            controllerOverlay.showError(R.string.video_not_available);
            showSkipToast();
        }
    }

    @Override
    public void onRefresh() {
        playStream();
    }

    /**
     * After a pause the player has been released, so the stream is played again from the start.
     * Otherwise the existing player simply resumes.
     */
    @Override
    public void onReplay() {
        L.trace();
        controllerOverlay.reset();
        paused = false;
        if (pendingReplay) {
            tracker.onReplay();
            pendingReplay = false;
            playStream();
        } else {
            tracker.onResume();
            player.start();
        }
    }

    /**
     * Acts only while skipping is enabled and a next item exists. The advance is posted rather
     * than run inline, and AutoNextRunnable drops it if a replay has since become pending.
     */
    final void showSkipToast() {
        if (skipUnavailable && playlist.hasNext()) {
            skipToast.setText(R.string.playlist_skipped_unavailable_videos);
            skipToast.show();
            handler.post(new AutoNextRunnable(this));
        }
    }

    /**
     * The branches are taken in priority order. An interrupted ad restarts (or playback restarts
     * if there is no ad media), then a pending replay plays the stream again, and otherwise play
     * and pause are toggled. Both flags are cleared whichever branch ran.
     */
    @Override
    public void onTouchDown() {
        if (resumeAfterAd) {
            if (adInfo != null && adInfo.mediaUri != null) {
                playAd();
            } else {
                startPlayback();
            }
        } else if (pendingReplay) { //replay
            tracker.onReplay();
            playStream();
        } else {
            if (player.isPlaying()) { // pause video
                player.pause();
            } else {
                player.start();
            }
        }
        pendingReplay = false;
        resumeAfterAd = false;
    }

    @Override
    public void onScrubStart() {
        player.pause();
    }

    @Override
    public void onSeekTo(int msec) {
        // Seeking always resumes playback, even if the player was paused when scrubbing began.
        player.seekTo(msec);
        player.start();
    }

    @Override
    public void onNext() {
        // Navigation by the user turns off auto-skipping of unavailable videos and drops any
        // pending replay.
        skipUnavailable = false;
        pendingReplay = false;
        playNext();
    }

    final void playNext() {
        // Does nothing at the end of the playlist; otherwise the next video arrives through
        // videoCallback.
        if (playlist.hasNext()) {
            analytics.trackEvent("Next");
            controllerOverlay.reset();
            playlist.next();
        }
    }

    @Override
    public void onPrevious() {
        skipUnavailable = false;
        pendingReplay = false;
        if (playlist.hasPrevious()) {
            analytics.trackEvent("Previous");
            controllerOverlay.reset();
            playlist.previous();
        }
    }

    @Override
    public void onHqClicked() {
        // Toggles the quality. Once streams exist, the plain stream of the other quality is played
        // from the player's current position.
        highQuality = !highQuality;
        controllerOverlay.setHqSelected(highQuality);
        analytics.trackSetting("HQ", highQuality ? "On" : "Off");
        if (streams != null) {
            Stream stream = highQuality ? streams.highStream : streams.lowStream;
            tracker.setStreamUri(stream.uri);
            player.play(stream, player.getCurrentPosition());
        }
    }

    @Override
    public void onCcClicked() {
        analytics.trackEvent("CC");
        subtitles.showTracks(video.id);
    }

    @Override
    public void onFullscreenToggled(boolean newFullscreenValue) {
        listener.onFullscreenChanged(newFullscreenValue);
    }

    @Override
    public void onVisitAdvertiser() {
        // Acts only while ad data with a landing page is set, since playStream clears adInfo.
        if (adInfo != null && adInfo.landingUri != null) {
            // opens the ad's landing page
            adsManager.onAdEnded();
            tracker.onAdClick();
            AuthUtils.openUri(activity, adInfo.landingUri);
        }
    }

    @Override
    public void onSkipAd() {
        // skips a skippable ad
        if (adInfo != null && adInfo.isSkippable()) {
            tracker.onAdSkip();
            onAdFinished(false);
        }
    }

    @Override
    public void onAdTitleClicked() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.clickUrl)) {
            AuthUtils.openUrl(activity, adInfo.clickUrl);
        }
    }

    @Override
    public void onControlsShown() {
    }

    @Override
    public void onControlsHidden() {
    }

    public Dialog createDialog(int id) {
        Dialog result = null;
        // Ids 5 and 6 go to the adult-content gate and 7 to the authorizer; any other id returns
        // null.
        switch (id) {
            case 5:
            case 6:
                result = dialogs.createDialog(id);
                break;
            case 7:
                result = authorizer.createAuthDialog(activity);
                break;
        }
        return result;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait turns fullscreen off in the controls and landscape turns it on; the ad overlay
        // is also told the orientation.
        boolean portrait = newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT;
        controllerOverlay.setPortrait(portrait);
        controllerOverlay.setFullscreenSelected(!portrait);
        adOverlay.setPortrait(portrait);
    }

    @Override
    public void onAgeGate() {
        // Adult videos go to the content check; all other videos start at once.
        if (video.adultContent) {
            dialogs.checkAdultContent();
        } else {
            startPlayback();
        }
    }

    @Override
    public void onClose() {
        activity.finish();
    }

    @Override
    public void onConfirmed() {
        startPlayback();
    }

    @Override
    public void onError(Exception e) {
        // A null exception finishes the activity without showing anything.
        if (e != null) {
            ErrorHelper.showError(activity, e);
        }
        activity.finish();
    }

    public void onPause() {
        // After a pause, resume replays the stream because onStop() releases the player.
        pendingReplay = true;
        // An ad that was playing is remembered, so the next touch restarts the ad rather than the
        // video.
        if (adPlaying) {
            resumeAfterAd = true;
        }
        tracker.onPause();
    }

    public void onStop() {
        // onPause has already set pendingReplay, so any later playback starts the stream again.
        player.release();
        tracker.onStop();
    }

    public void setReferrer(Referrer referrer) {
        tracker.setReferrer(referrer);
    }

    /**
     * The package-visible fields below are read and written by the request listeners in this
     * package.
     */
    final Player player;
    final Activity activity;
    final GDataClient gdataClient;
    final Analytics analytics;
    final PlayerListener listener;

    /**
     * Set by VideoRequestListener and cleared by load, so it is null between videos.
     */
    Video video;
    PlaylistNavigator playlist;
    /**
     * Cached per video so retries and replays need no new request; it is cleared on each new
     * video.
     */
    StreamPair streams;
    /**
     * Set from the ad answer and cleared by load, by each new video and when the main stream
     * starts.
     */
    AdInfo adInfo;
    boolean adPlaying;
    final ControllerOverlay controllerOverlay;
    final BrandingOverlay brandingOverlay;
    final AdOverlay adOverlay;
    final SubtitleController subtitles;
    final AdultContentGate dialogs;
    final Warning3dOverlay warning3d;
    final Tracker tracker;
    final AutoplayRateLimiter autoplayLimiter;
    final LiveEventOverlay liveEvent;
    private final AdLoader adsManager;

    private final UserAuthorizer authorizer;
    private final String androidCid;
    private boolean adFree;

    /**
     * Lets the tracker reset only when the video id changes, not when the same video is loaded
     * again.
     */
    String lastVideoId;
    private UserAuth userAuth;
    private Toast skipToast;

    /**
     * Set on pause and cleared by a touch, a replay, or next and previous.
     */
    boolean pendingReplay;
    /**
     * Set when an ad is interrupted by a pause, and cleared by the next touch.
     */
    boolean resumeAfterAd;
    /**
     * When set, the end of playback closes the activity instead of moving on.
     */
    boolean finishWhenDone;
    boolean playbackFailed;

    private boolean highQuality;
    /**
     * Set at completion and cleared on replay. It is volatile, so any thread reads the latest
     * value.
     */
    volatile boolean paused;
    /**
     * When true, the end of playback leaves the fullscreen state unchanged.
     */
    boolean embedded;
    /**
     * Position used only for non-live playback; 0 means start from the beginning.
     */
    private int startPosition;
    private String extraQuery;

    private AsyncCallback videoCallback;
    private AsyncCallback streamCallback;
    private AsyncCallback adCallback;
    AsyncCallback brandingCallback;
    private AsyncCallback liveCallback;
    private Handler handler;
    /**
     * The branding request in flight, cleared on each load and each new video.
     */
    GDataRequest brandingRequest;
    private String revShareClientId;

    // When true, an unavailable video shows a toast and the next playlist
    // item is played. Cleared when the user moves through the playlist.
    boolean skipUnavailable;

}
