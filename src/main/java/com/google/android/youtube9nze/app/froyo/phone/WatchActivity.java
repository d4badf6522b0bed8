package com.google.android.youtube9nze.app.froyo.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.froyo.player.FroyoControllerOverlay;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.async.playlist.Playlist2;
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
  private GDataClient gdataClient;
  private UserAuthorizer authorizer;
  PlayerView player;
  FroyoControllerOverlay controllerOverlay;
  VideoPlayerDirector director;
  private Playlist2 playlist;
  private TextView title;
  private TextView branding;
  Video video;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    gdataClient = application.getGDataClient();
    authorizer = application.getUserAuthorizer();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.watch_activity);
    title = (TextView) findViewById(R.id.title);
    branding = (TextView) findViewById(R.id.branding);
    player = new PlayerView(this);
    ((ViewGroup) findViewById(R.id.player)).addView(player);
    controllerOverlay = new FroyoControllerOverlay(this, getAnalytics());
    director = VideoPlayerDirector.create(player, this,
        PreferenceManager.getDefaultSharedPreferences(this), gdataClient, new AdsClient(this),
        new StatsClient(this), new SubtitlesClient(this), authorizer, getAnalytics(),
        getString(R.string.android_cid), this, controllerOverlay, new VevoOverlayView(this));
    director.setReferrer((Referrer) getIntent().getSerializableExtra("referrer"));
    List<String> videoIds = getIntent().getStringArrayListExtra("video_ids");
    if (!getIntent().getBooleanExtra("in_playlist", false) || videoIds == null
        || videoIds.isEmpty()) {
      videoIds = new ArrayList<String>(
          Collections.singletonList(getIntent().getStringExtra("video_id")));
    }
    playlist = new Playlist2(gdataClient, videoIds);
    // Signed in, the streams are asked for with the user's token.
    authorizer.checkAuthentication(this);
  }

  @Override
  public void onAuthenticated(UserAuth auth) {
    director.load(playlist, auth);
  }

  @Override
  public void onNotAuthenticated() {
    director.load(playlist, null);
  }

  @Override
  public void onAuthenticationError(Exception exception) {
    director.load(playlist, null);
  }

  @Override
  protected void onPause() {
    director.onPause2();
    super.onPause();
  }

  @Override
  protected void onStop() {
    director.onStop2();
    super.onStop();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    director.onConfigurationChanged(newConfig);
  }

  @Override
  protected Dialog createDialog(int id) {
    switch (id) {
      case 5:
      case 6:
      case 7:
        return director.createDialog(id);
      default:
        return super.createDialog(id);
    }
  }

  @Override
  public void onError(Exception exception) {
    if (exception != null) {
      ErrorHelper.showError(this, exception);
    }
  }

  /** Fullscreen hides the title and branding and the status bar. */
  @Override
  public void onFullscreenChanged(boolean fullscreen) {
    findViewById(R.id.info).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    if (fullscreen) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  public void onLoading() {
    title.setText(R.string.loading);
    onBranding(null);
  }

  @Override
  public void onVideo(Video video) {
    this.video = video;
    title.setText(video.title);
  }

  /** The channel's branding: its name, which opens its page. */
  @Override
  public void onBranding(final Branding channel) {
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
}
