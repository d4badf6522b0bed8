package com.google.android.youtube9nze.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.youtube9nze.app.froyo.phone.ActivityFeedActivity;
import com.google.android.youtube9nze.app.froyo.phone.BrowseActivity;
import com.google.android.youtube9nze.app.froyo.phone.HomeActivity;
import com.google.android.youtube9nze.app.froyo.phone.MyChannelActivity;
import com.google.android.youtube9nze.app.froyo.phone.MyFavoritesActivity;
import com.google.android.youtube9nze.app.froyo.phone.PlaylistActivity;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;

import java.util.ArrayList;

/**
 * The navigator: opens the app's screens from a screen.
 */
public class PlusOneClient {
  /** Opens the watch screen for the extras video_id, in_playlist and referrer. */
  public static final String ACTION_WATCH = "com.google.android.youtube9nze.action.watch";
  /** Opens a user's channel for the extra username. */
  public static final String ACTION_CHANNEL = "com.google.android.youtube9nze.action.channel";

  private final Activity activity;

  public PlusOneClient(Activity activity) {
    this.activity = activity;
  }

  public void showHome() {
    activity.startActivity(HomeActivity.newIntent(activity));
  }

  public void showSearch() {
    activity.startActivity(HomeActivity.newSearchIntent(activity));
  }

  public void showMyChannel() {
    activity.startActivity(MyChannelActivity.newIntent(activity));
  }

  public void showFavorites() {
    activity.startActivity(MyFavoritesActivity.newIntent(activity));
  }

  public void showActivityFeed() {
    activity.startActivity(new Intent(activity, ActivityFeedActivity.class));
  }

  public void showBrowse() {
    activity.startActivity(new Intent(activity, BrowseActivity.class));
  }

  public void showWatchLater() {
    // The watch-later list is always opened with authentication.
    showPlaylist(GDataRequests.getWatchLaterUri(), true);
  }

  public void showPlaylist(Uri contentUri, boolean authenticate) {
    activity.startActivity(PlaylistActivity.newIntent(activity, contentUri, authenticate));
  }

  public void watchVideo(String videoId, boolean inPlaylist, Referrer referrer) {
    // Outside a playlist the video_ids extra is put as null.
    watchVideo(videoId, inPlaylist, referrer, null);
  }

  /** In a playlist, videoIds are the list's videos from the tapped one on (extra video_ids). */
  public void watchVideo(String videoId, boolean inPlaylist, Referrer referrer,
      ArrayList<String> videoIds) {
    // setPackage keeps this implicit intent inside the app, so only the app's own activity for
    // ACTION_WATCH can receive it.
    activity.startActivity(new Intent(ACTION_WATCH).setPackage(activity.getPackageName())
        .putExtra("video_id", videoId).putExtra("in_playlist", inPlaylist)
        .putExtra("referrer", referrer).putExtra("video_ids", videoIds));
  }

  /** Opens the channel of the user that an event or a subscription names. */
  public void openEventTarget(String username) {
    // As with ACTION_WATCH, the package restriction keeps the channel intent inside this app.
    activity.startActivity(new Intent(ACTION_CHANNEL).setPackage(activity.getPackageName())
        .putExtra("username", username));
  }

  /** Opens the edit screen for the upload at its edit URI. */
  public void editVideo(Video video) {
    // ACTION_EDIT on the upload's edit URI, also limited to this app's activities.
    activity.startActivity(new Intent(Intent.ACTION_EDIT, video.editUri)
        .setPackage(activity.getPackageName()));
  }
}
