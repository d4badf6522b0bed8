/*
 * Overlay laid over the local player while the app controls a video on a remote screen. The remote
 * client reports events through the RemoteControlListener methods. Each of them only posts a small
 * task with runOnUiThread, and those tasks and the click listeners read and write this object's
 * package-private fields directly. Attaching swaps the player's event handler for an
 * OverlayHandler and saves the old one in playerHandler so HideOverlayTask can restore it. The
 * view shows now-playing when the screen plays videoId, or else a play-on-screen offer. Video
 * metadata and then its thumbnail load through chained callbacks.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlayerState;
import com.google.android.youtube9nze.app.RemoteClient;
import com.google.android.youtube9nze.app.RemoteControlListener;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Player;
import com.google.android.youtube9nze.core.ui.StatusLayout;
import com.google.android.ytremote.model.ScreenInfo;
import com.google.android.ytremote.util.ObjectChecks;

public final class RemoteControlOverlay implements RemoteControlListener {
  /**
   * Video shown locally; null until setVideoId, and while null updateForVideo does nothing.
   */
  String videoId;
  /**
   * True while overlayView is a child of the player view; keeps it from being added twice.
   */
  boolean overlayAttached;
  private ScreenInfo screenInfo;
  /**
   * Metadata for videoId, cleared when videoId changes and filled by VideoLoadCallback; refresh
   * requests it while null.
   */
  Video video;
  /**
   * Local view of whether the screen is playing; toggled by clicks and synced by
   * PlayerStateUpdateTask.
   */
  boolean playing;
  final RemoteClient remoteControl;
  final Player player;
  final Activity activity;
  final ImageClient imageClient;
  final StatusLayout statusLayout;
  private final GDataClient gdataClient;
  final View overlayView;
  final ImageView thumbnailView;
  final TextView nowPlayingText;
  final ImageView playPauseButton;
  final View playOnScreenLayout;
  private final TextView playOnScreenText;
  final ActivityCallback videoCallback;
  final ActivityCallback thumbnailCallback;
  /**
   * The player's own handler, saved by showOverlay and put back by HideOverlayTask.
   */
  Handler playerHandler;

  public RemoteControlOverlay(Player player, Activity activity, RemoteClient remoteControl,
      GDataClient gdataClient, ImageClient imageClient) {
    this.player = ObjectChecks.checkNotNull(player, "player can not be null");
    this.activity = ObjectChecks.checkNotNull(activity, "activity can not be null");
    this.remoteControl = ObjectChecks.checkNotNull(remoteControl, "remoteControl can not be null");
    this.gdataClient = ObjectChecks.checkNotNull(gdataClient, "gdataClient can not be null");
    this.imageClient = ObjectChecks.checkNotNull(imageClient, "imageClient can not be null");

    // Inflated once and reused on every attach.
    overlayView = activity.getLayoutInflater().inflate(R.layout.remote_control_overlay, null);
    thumbnailView = (ImageView) overlayView.findViewById(R.id.video_thumbnail);
    nowPlayingText = (TextView) overlayView.findViewById(R.id.now_playing_text);
    playPauseButton = (ImageView) overlayView.findViewById(R.id.playpause);
    playOnScreenLayout = overlayView.findViewById(R.id.play_on_screen_layout);
    playOnScreenText = (TextView) overlayView.findViewById(R.id.play_on_screen_text);

    View thumbnailLayout = overlayView.findViewById(R.id.video_thumbnail_layout);
    statusLayout = StatusLayout.create(activity, overlayView.findViewById(R.id.status_layout),
        new StatusLayoutListener(this, remoteControl));
    statusLayout.init();

    // Metadata responses go to VideoLoadCallback, which then requests the thumbnail through
    // thumbnailCallback.
    videoCallback = new ActivityCallback(activity, new VideoLoadCallback(this));
    thumbnailCallback = new ActivityCallback(activity, new ThumbnailLoadCallback(this));

    playing = false;

    thumbnailLayout.setOnClickListener(new ThumbnailClickListener(this, remoteControl));
    playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    playOnScreenLayout.setOnClickListener(new PlayOnScreenClickListener(this, remoteControl));
  }

  /**
   * Brings the overlay in line with the remote client: when connected it attaches and picks the
   * now-playing or play-on-screen view, fetching metadata if not loaded; when not connected it
   * detaches an attached overlay.
   */
  public final void refresh() {
    if (remoteControl.isConnected()) {
      screenInfo = remoteControl.getScreen();
      showOverlay();
      updateForVideo(remoteControl.getVideoId());
      // video is null after a videoId change or before any load has finished.
      if (video == null) {
        gdataClient.requestVideo(GDataRequests.getVideoRequest(videoId), videoCallback);
      }
    } else if (overlayAttached) {
      player.getPlayerView().removeView(overlayView);
      overlayAttached = false;
    }
  }

  /**
   * Calls equals on the argument, so a null id throws NullPointerException; a new id drops cached
   * metadata so refresh reloads it.
   */
  public final void setVideoId(String videoId) {
    if (!videoId.equals(this.videoId)) {
      video = null;
    }
    this.videoId = videoId;
    refresh();
  }

  // RemoteControlListener implementation
  @Override
  public void onPlayerStateChanged(PlayerState playerState) {
    // Every listener callback only posts a task, so all view changes happen on the UI thread.
    activity.runOnUiThread(new PlayerStateUpdateTask(this, playerState));
  }

  @Override
  public void onScreenConnected(ScreenInfo screenInfo) {
    // Stored before posting so the posted task and showNowPlaying see the new screen.
    this.screenInfo = screenInfo;
    activity.runOnUiThread(new ScreenConnectedTask(this));
    // Metadata is requested again on each connection, even if video is already loaded.
    if (videoId != null) {
      gdataClient.requestVideo(GDataRequests.getVideoRequest(videoId), videoCallback);
    }
  }

  @Override
  public void onScreenConnecting() {
    activity.runOnUiThread(new ScreenConnectingTask(this));
  }

  @Override
  public void onScreenDisconnected() {
    activity.runOnUiThread(new HideOverlayTask(this));
  }

  @Override
  public void onScreenError(final ScreenInfo screenInfo) {
    activity.runOnUiThread(new ConnectionErrorTask(this, screenInfo));
  }

  @Override
  public void onVideoChanged(final String videoId) {
    activity.runOnUiThread(new RefreshNowPlayingTask(this, videoId));
  }

  // End RemoteControlListener implementation

  final void showOverlay() {
    // A second call while attached does nothing, so the saved playerHandler is never overwritten
    // by the OverlayHandler.
    if (!overlayAttached) {
      player.hideControls();
      // This handler keeps hiding the player controls while a screen stays connected; the
      // player's own one is given back on disconnect.
      playerHandler = player.getEventHandler();
      player.setHandler(new OverlayHandler(this));
      // FILL_PARENT in both directions makes the overlay cover the whole player view.
      player.getPlayerView().addView(overlayView, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      overlayAttached = true;
    }
  }

  /**
   * Sets playing to true without asking the screen; the text is empty when the screen or its name
   * is unknown.
   */
  final void showNowPlaying() {
    playing = true;
    playPauseButton.setImageResource(R.drawable.btn_pause);
    nowPlayingText.setText(screenInfo != null && screenInfo.getScreenName() != null
        ? Html.fromHtml(activity.getResources().getString(R.string.now_playing_on_screen,
            screenInfo.getScreenName()))
        : "");
    nowPlayingText.setVisibility(View.VISIBLE);
    playPauseButton.setVisibility(View.VISIBLE);
    playOnScreenLayout.setVisibility(View.GONE);
    statusLayout.hide();
  }

  /**
   * Unlike showNowPlaying this reads screenInfo with no null check, so a screen must already be
   * set by refresh or onScreenConnected.
   */
  final void showPlayOnScreen() {
    playOnScreenText.setText(Html.fromHtml(activity.getResources().getString(
        R.string.play_on_screen, screenInfo.getScreenName())));
    nowPlayingText.setVisibility(View.INVISIBLE);
    playPauseButton.setVisibility(View.GONE);
    playOnScreenLayout.setVisibility(View.VISIBLE);
    statusLayout.hide();
  }

  /**
   * The same video on the screen shows Now Playing, any other offers to play this one. Before
   * setVideoId there is nothing to show; it refreshes the overlay itself.
   */
  final void updateForVideo(String currentVideoId) {
    if (videoId == null) {
      return;
    }
    // Example: videoId abc with the screen on abc shows now-playing; the screen on xyz, or a null
    // id from the screen, shows the play-on-screen offer.
    if (videoId.equals(currentVideoId)) {
      showNowPlaying();
    } else {
      showPlayOnScreen();
    }
  }
}
