/*
 * Shows captions over the player. setVideo clears the selection, hides the CC button and asks the
 * client for the video's tracks; TracksCallback keeps a non-empty list, shows the button and
 * selects any track in the saved language. showTracks offers "off" plus each track name in a
 * dialog, and onClick saves the choice and hands it to select, which requests that track's cues
 * behind the loading overlay. CuesCallback keeps the cues only if their track is still the chosen
 * one, and run() then matches the player position against them every 500 ms, posting itself on the
 * caption TextView.
 */
package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.client.SubtitlesClient;
import com.google.android.youtube9nze.core.client.SubtitlesClient.Cue;
import com.google.android.youtube9nze.core.client.SubtitlesClient.Track;
import com.google.android.youtube9nze.core.model.Video;

import java.util.List;

/**
 * Captions: for each video asks for its tracks and shows the CC button when it has any; the
 * button lists them (and "off"); the chosen track's line for the player's position is shown at
 * the bottom of the player. The chosen language is kept in the preference subtitles_language.
 */
public final class SubtitleController implements Runnable, DialogInterface.OnClickListener {
  private final Activity activity;
  private final SharedPreferences preferences;
  private final Player player;
  private final LoadingOverlay loading;
  private final ControllerOverlay overlay;
  private final SubtitlesClient client;
  /**
   * The caption line added to the player view; its message queue also carries run()'s repeated
   * posts, so removing callbacks from it stops the polling.
   */
  private final TextView line;
  private final AsyncCallback tracksCallback;
  private final AsyncCallback cuesCallback;
  private Video video;
  private List<Track> tracks;
  private List<Cue> cues;
  /**
   * The track whose cues are shown or awaited, or null when captions are off; CuesCallback
   * compares against it by identity to drop answers for an earlier choice.
   */
  private Track chosen;

  public SubtitleController(Activity activity, SharedPreferences preferences, Player player,
      LoadingOverlay loading, ControllerOverlay overlay, SubtitlesClient client) {
    this.activity = activity;
    this.preferences = preferences;
    this.player = player;
    this.loading = loading;
    this.overlay = overlay;
    this.client = client;
    line = new TextView(activity);
    line.setGravity(Gravity.CENTER);
    line.setTextColor(Color.WHITE);
    line.setBackgroundColor(0x88000000);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // White text on half-transparent black (alpha 0x88), spanning the player's width and sitting
    // 40 px above its bottom edge, hidden until a cue covers the position.
    params.bottomMargin = 40;
    line.setVisibility(View.GONE);
    player.getPlayerView().addView(line, params);
    tracksCallback = new ActivityCallback(activity, new TracksCallback());
    cuesCallback = new ActivityCallback(activity, new CuesCallback());
  }

  public void setVideo(Video video) {
    this.video = video;
    // Tracks are cleared first so showTracks does nothing until this video's tracks arrive;
    // select(null) also stops the polling of the previous video's cues.
    tracks = null;
    select(null);
    overlay.hideCcButton();
    client.requestTracks(video.id, tracksCallback);
  }

  public void showTracks(String videoId) {
    // The dialog is only offered for the current video once its tracks are known; a request for
    // another video or an early one is ignored.
    if (tracks == null || !videoId.equals(video.id)) {
      return;
    }
    // Slot 0 is "off", so track i sits at slot i + 1: with two tracks names has length 3, and
    // onClick maps which 2 back to tracks.get(1).
    String[] names = new String[tracks.size() + 1];
    names[0] = activity.getString(R.string.captions_off);
    for (int i = 0; i < tracks.size(); i++) {
      names[i + 1] = tracks.get(i).name;
    }
    new AlertDialog.Builder(activity).setTitle(R.string.captions).setItems(names, this).show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Track track = which == 0 ? null : tracks.get(which - 1);
    // Off is saved as an empty language; commit() writes the preference before select runs.
    preferences.edit().putString("subtitles_language", track == null ? "" : track.lang).commit();
    select(track);
  }

  private void select(Track track) {
    chosen = track;
    cues = null;
    // The posted run() is removed before cues become null so the poller never reads them; polling
    // restarts only when CuesCallback delivers cues for this track.
    line.removeCallbacks(this);
    line.setVisibility(View.GONE);
    if (track == null) {
      overlay.deselectCc();
    } else {
      overlay.selectCc();
      // Hidden again by CuesCallback on both success and failure.
      loading.show();
      client.requestTrack(video.id, track, cuesCallback);
    }
  }

  /** Shows the line for the player's position, twice a second. */
  @Override
  public void run() {
    int position = player.getCurrentPosition();
    String text = null;
    // Every cue is checked and the last one covering the position wins, start inclusive and end
    // exclusive: at 1200 ms with cues [1000, 2000) and [1100, 1500), the second one's text shows.
    for (Cue cue : cues) {
      if (cue.start <= position && position < cue.end) {
        text = cue.text;
      }
    }
    line.setText(text);
    line.setVisibility(text == null ? View.GONE : View.VISIBLE);
    // Reposts itself every 500 ms until select removes it.
    line.postDelayed(this, 500);
  }

  private final class TracksCallback implements AsyncCallback {
    @Override
    public void onResponse(Object videoId, Object response) {
      // Answers for an earlier video are dropped, as are empty lists, which leave the CC button
      // hidden.
      if (video == null || !video.id.equals(videoId) || ((List) response).isEmpty()) {
        return;
      }
      tracks = (List<Track>) response;
      overlay.showCcButton();
      String lang = preferences.getString("subtitles_language", "");
      // Each matching track is selected in turn, so with several tracks in the saved language the
      // last one stays chosen and only its cues are kept.
      for (Track track : tracks) {
        if (track.lang.equals(lang)) {
          select(track);
        }
      }
    }

    @Override
    public void onError(Object videoId, Exception exception) {
      // no tracks: the CC button stays hidden
    }
  }

  private final class CuesCallback implements AsyncCallback {
    @Override
    public void onResponse(Object track, Object response) {
      loading.hide();
      // Identity check: cues for a track since replaced or turned off are discarded; otherwise
      // run() shows the current line at once and starts the polling.
      if (track == chosen) {
        cues = (List<Cue>) response;
        run();
      }
    }

    @Override
    public void onError(Object track, Exception exception) {
      loading.hide();
      // No cues are set, so run() never starts; the CC button is shown unselected.
      overlay.deselectCc();
    }
  }
}
