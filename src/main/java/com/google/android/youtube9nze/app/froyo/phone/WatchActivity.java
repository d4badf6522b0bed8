/*
 * Runs the watch screen. onCreate builds the player view, the controller and partner overlays and
 * the director, turns the intent extras into the id list of a PlaylistNavigator, wires the action
 * buttons, comments and artist lists, and then asks the authorizer whether a user is signed in.
 * Each of the three authentication callbacks starts the director on the playlist, with the user's
 * auth or with null. The PlayerListener callbacks (onLoading, onVideo, onBranding,
 * onFullscreenChanged, onError) refill the info area. onVideo also points the actions at the new
 * video and loads its comments and artist.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.RemoteClient;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.YouTubeAuthorizer;
import com.google.android.youtube9nze.app.adapters.CommentAdapter;
import com.google.android.youtube9nze.app.adapters.MusicVideoAdapter;
import com.google.android.youtube9nze.app.adapters.RelatedArtistAdapter;
import com.google.android.youtube9nze.app.ui.RemoteControlOverlay;
import com.google.android.youtube9nze.app.ui.SubpanelLayoutController;
import com.google.android.youtube9nze.app.ui.VideoActions;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.ArtistBundle;
import com.google.android.youtube9nze.core.model.MusicVideo;
import com.google.android.youtube9nze.core.ui.ListController;
import com.google.android.youtube9nze.core.ui.PagedListView;
import com.google.android.youtube9nze.app.froyo.player.FroyoControllerOverlay;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.async.playlist.PlaylistNavigator;
import com.google.android.youtube9nze.core.client.AdsClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.StatsClient;
import com.google.android.youtube9nze.core.client.SubtitlesClient;
import com.google.android.youtube9nze.core.model.Branding;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.PlayerListener;
import com.google.android.youtube9nze.core.player.PlayerView;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.player.VevoOverlayView;
import com.google.android.youtube9nze.core.player.VideoPlayerDirector;
import com.google.android.youtube9nze.core.utils.AuthUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The watch screen (PlusOneClient.ACTION_WATCH): the player with its overlays, run by the
 * director, over the video's title and its channel's branding. It plays the video of the extra
 * video_id, or, with in_playlist, the videos of video_ids in order.
 */
public class WatchActivity extends YouTubeActivity implements PlayerListener,
    AuthenticationCallback {
  /**
   * Both are set by injectDependencies, which the base onCreate runs before this class's onCreate
   * body, so they are ready when the director and playlist are built.
   */
  private GDataClient gdataClient;
  private UserAuthorizer authorizer;
  PlayerView player;
  FroyoControllerOverlay controllerOverlay;
  VideoPlayerDirector director;
  private PlaylistNavigator playlist;
  private TextView title;
  private TextView branding;
  /**
   * The last video given to onVideo; null until the first one arrives.
   */
  Video video;
  /**
   * Stays null unless onAuthenticated ran; the comments request in showActions is built with it.
   */
  private UserAuth userAuth;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    gdataClient = application.getGDataClient();
    authorizer = application.getUserAuthorizer();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The base onCreate runs injectDependencies first, so gdataClient and authorizer are already
    // set for the lines below.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.watch_activity);
    title = (TextView) findViewById(R.id.title);
    branding = (TextView) findViewById(R.id.branding);
    // The player view goes into the R.id.player container; the director and, later, the remote
    // overlay are built on it.
    player = new PlayerView(this);
    ((ViewGroup) findViewById(R.id.player)).addView(player);
    controllerOverlay = new FroyoControllerOverlay(this, getAnalytics());
    VevoOverlayView partner = new VevoOverlayView(this);
    // The activity itself, as a PlayerListener, is among the arguments, along with both overlays,
    // the preferences and a fresh ads, stats and subtitles client.
    director = VideoPlayerDirector.create(player, this,
        PreferenceManager.getDefaultSharedPreferences(this), gdataClient, new AdsClient(this),
        new StatsClient(this), new SubtitlesClient(this), authorizer, getAnalytics(),
        getString(R.string.android_cid), this, controllerOverlay, partner);
    // Above the controller overlay, which takes every other touch on the player.
    partner.bringToFront();
    // When the referrer extra is absent, the director is given null.
    director.setReferrer((Referrer) getIntent().getSerializableExtra("referrer"));
    List<String> videoIds = getIntent().getStringArrayListExtra("video_ids");
    // Falls back to one video when the screen is not in playlist mode or the id list is missing or
    // empty. For example, with in_playlist false and video_ids [a, b], only video_id is played.
    if (!getIntent().getBooleanExtra("in_playlist", false) || videoIds == null
        || videoIds.isEmpty()) {
      // The single id is copied into an ArrayList because Collections.singletonList returns a list
      // that cannot be changed.
      videoIds = new ArrayList<String>(
          Collections.singletonList(getIntent().getStringExtra("video_id")));
    }
    playlist = new PlaylistNavigator(gdataClient, videoIds);
    // Runs after the player exists, because the remote overlay is built on it, and before the
    // check below starts the director loading.
    createActions();
    // Signed in, the streams are asked for with the user's token.
    authorizer.checkAuthentication(this);
  }

  @Override
  public void onAuthenticated(UserAuth auth) {
    // Kept for the comments request in showActions; the playlist also gets the auth before the
    // director loads it.
    userAuth = auth;
    playlist.setAuth(auth);
    director.load(playlist, auth);
  }

  @Override
  public void onNotAuthenticated() {
    // With no user signed in, the playlist is loaded with a null auth.
    director.load(playlist, null);
  }

  @Override
  public void onAuthenticationError(Exception exception) {
    // A failed check is treated like being signed out: playback still starts, with no auth.
    director.load(playlist, null);
  }

  @Override
  protected void onPause() {
    director.onPause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    director.onStop();
    super.onStop();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    director.onConfigurationChanged(newConfig);
    // Any orientation other than portrait counts as fullscreen, so landscape hides the info area
    // and the status bar.
    onFullscreenChanged(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT);
  }

  @Override
  protected Dialog createDialog(int id) {
    // Each managed dialog id goes to the object that owns it: 5 to 7 to the director; 11, 20, 30
    // and 31 to the video actions; 32 to the YouTube authorizer. For any other id the base returns
    // null.
    switch (id) {
      case 5:
      case 6:
      case 7:
        return director.createDialog(id);
      case 11:
      case 20:
      case 30:
      case 31:
        return actions.createDialog(id);
      case 32:
        return youTubeAuthorizer.createDialog(this);
      default:
        return super.createDialog(id);
    }
  }

  @Override
  public void onError(Exception exception) {
    // A null exception shows nothing.
    if (exception != null) {
      ErrorHelper.showError(this, exception);
    }
  }

  /** Fullscreen hides the title and branding and the status bar. */
  @Override
  public void onFullscreenChanged(boolean fullscreen) {
    // GONE takes the info area out of the layout altogether rather than leaving an empty gap.
    findViewById(R.id.info).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    if (fullscreen) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  public void onLoading() {
    // Until the next video arrives, the title shows the loading text and the branding is hidden.
    title.setText(R.string.loading);
    onBranding(null);
  }

  @Override
  public void onVideo(Video video) {
    this.video = video;
    title.setText(video.title);
    // The rest of the screen follows the same video: the actions, panel, remote overlay, comments
    // and artist lists.
    showActions(video);
  }

  /** The channel's branding: its name, which opens its page. */
  @Override
  public void onBranding(final Branding channel) {
    // A null channel hides the branding. A new channel replaces the earlier click listener, so a
    // tap opens the current channel's landing URI.
    branding.setVisibility(channel == null ? View.GONE : View.VISIBLE);
    if (channel != null) {
      branding.setText(channel.owner);
      branding.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AuthUtils.openUri(WatchActivity.this, channel.landingUri);
        }
      });
    }
  }
  // The actions on the video, its comments and artist, and the TV screens.
  VideoActions actions;
  private YouTubeAuthorizer youTubeAuthorizer;
  private SubpanelLayoutController panel;
  RemoteControlOverlay remoteOverlay;
  private RemoteClient remoteClient;
  private ListController comments;
  private MusicVideoAdapter musicVideos;
  private RelatedArtistAdapter relatedArtists;

  /**
   * Builds the objects behind the info area once per activity; each later video reuses them
   * through showActions.
   */
  private void createActions() {
    YouTubeApplication app = (YouTubeApplication) getApplication();
    youTubeAuthorizer = app.getYouTubeAuthorizer();
    remoteClient = app.getRemoteClient();
    // The panel works inside the info view and gets no click listener.
    panel = new SubpanelLayoutController(this, findViewById(R.id.info), getAnalytics(),
        getNavigator(), gdataClient, app.getImageClient(), null, authorizer,
        app.getPlus1Client());
    actions = new VideoActions(this, gdataClient, authorizer, youTubeAuthorizer,
        app.getFeedConfig(), remoteClient, app.getScreensClient(), getAnalytics(), panel,
        app.getPlatformUtil());
    actions.setRatingButtons(findViewById(R.id.like_button), findViewById(R.id.dislike_button));
    // One listener serves all seven buttons. Any id other than the first six, which in the loop
    // below can only be the play-on-TV button, opens the screen chooser.
    View.OnClickListener buttons = new View.OnClickListener() {
      @Override
      public void onClick(View button) {
        int id = button.getId();
        if (id == R.id.like_button) {
          actions.like();
        } else if (id == R.id.dislike_button) {
          actions.dislike();
        } else if (id == R.id.add_to_button) {
          actions.addToPlaylist();
        } else if (id == R.id.share_button) {
          actions.share();
        } else if (id == R.id.copy_url_button) {
          actions.copyUrl();
        } else if (id == R.id.flag_button) {
          actions.flag();
        } else {
          actions.showScreenChooser();
        }
      }
    };
    for (int id : new int[] {R.id.like_button, R.id.dislike_button, R.id.add_to_button,
        R.id.share_button, R.id.copy_url_button, R.id.flag_button, R.id.play_on_tv_button}) {
      findViewById(id).setOnClickListener(buttons);
    }
    remoteOverlay = new RemoteControlOverlay(player, this, remoteClient, gdataClient,
        app.getImageClient());
    // The overlay listens to the remote client until onDestroy removes it.
    remoteClient.addListener(remoteOverlay);
    // The comments list pages through the GData comments requester; showActions gives it each new
    // video's request.
    comments = new ListController(this, (PagedListView) findViewById(R.id.comments),
        new CommentAdapter(this), gdataClient.getCommentsRequester());
    musicVideos = new MusicVideoAdapter(this, true);
    ((ListView) findViewById(R.id.music_videos)).setAdapter(musicVideos);
    relatedArtists = new RelatedArtistAdapter(this);
    ((ListView) findViewById(R.id.related_artists)).setAdapter(relatedArtists);
  }

  /** Points the actions, the panel and the overlay at the video; lists its comments and artist. */
  private void showActions(final Video video) {
    actions.setVideo(video, null);
    panel.setVideo(video);
    remoteOverlay.setVideoId(video.id);
    // userAuth is null when no one is signed in, so the request then carries no user.
    comments.load(new GDataRequest[] {GDataRequests.getCommentsRequest(video.id, userAuth)});
    // The artist request runs asynchronously: the handler refills both lists on success and hides
    // them on error.
    gdataClient.requestArtist(GDataRequests.getArtistRequest(video.id),
        new ActivityCallback(this, new AsyncCallback() {
          @Override
          public void onResponse(Object request, Object response) {
            ArtistBundle artist = (ArtistBundle) response;
            // Both adapters are cleared first so that entries from the previous video do not
            // remain.
            musicVideos.clear();
            musicVideos.addAll(artist.tracks);
            // The loop does not stop at the first match: every track whose trackId equals the
            // video id is passed to setNowPlaying.
            for (MusicVideo track : artist.tracks) {
              if (track.trackId.equals(video.id)) {
                musicVideos.setNowPlaying(track);
              }
            }
            relatedArtists.clear();
            relatedArtists.addAll(artist.related);
            showArtist(View.VISIBLE);
          }

          @Override
          public void onError(Object request, Exception exception) {
            // Any failure hides both lists, so the previous video's artist entries, which are
            // still in the adapters, are not shown.
            showArtist(View.GONE);
          }
        }));
  }

  private void showArtist(int visibility) {
    findViewById(R.id.music_videos).setVisibility(visibility);
    findViewById(R.id.related_artists).setVisibility(visibility);
  }

  @Override
  protected void onDestroy() {
    // Unregisters the overlay added in createActions, so the remote client stops calling into a
    // destroyed screen.
    remoteClient.removeListener(remoteOverlay);
    super.onDestroy();
  }
}
