/*
 * Gathers a video's user actions for one activity: rating, favorites, playlists, watch later,
 * sharing, flagging, copying the link and sending the video to a screen. The constructor checks
 * and stores the shared services and builds the helper dialogs once. The callback and listener
 * classes read these package fields and the current video. Actions that need an account pass a
 * callback to an authorizer, and the work continues in that callback's onAuthenticated. Dialogs
 * are requested by number through the activity and built by createDialog from that number.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.Config;
import com.google.android.youtube9nze.app.RemoteClient;
import com.google.android.youtube9nze.app.ScreensClient;
import com.google.android.youtube9nze.app.YouTubeAuthorizer;
import com.google.android.youtube9nze.app.YouTubePlatformUtil;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.AsyncHelper;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.utils.AuthUtils;
import com.google.android.youtube9nze.core.utils.Preconditions;
import com.google.android.youtube9nze.core.utils.Util;

/**
 * Handles video actions: sharing, adding to favorites etc
 */
public final class VideoActions {

  protected final Activity activity;

  final Analytics analytics;
  final UserAuthorizer userAuthorizer;
  final YouTubeAuthorizer youTubeAuthorizer;
  final Config config;
  final AbstractPanelController watchInfoHelper;
  private final YouTubePlatformUtil youTubePlatformUtil;
  final GDataClient gdataClient;
  final RemoteClient remoteControl;
  final ScreensClient screensClient;
  /**
   * Taken from the GData client and shared with the playlist list controller.
   */
  final AsyncHelper asyncHelper;

  private final AddToPlaylistDialog addToPlaylistDialog;
  private final ScreenChooser screenChooser;
  /**
   * Shared with ScreenChooserItemClickListener, which sets its video and screen number before
   * showing dialog 31.
   */
  final PairWithScreenDialog pairDialog;
  private final CreatePlaylistDialogFactory createPlaylistDialog;

  /**
   * video that is being managed
   */
  Video video;

  /**
   * A non-null value means the video is a favorite; see isFavorite.
   */
  private Uri videoUri;
  private TextView favoriteText;
  private ImageView favoriteImage;
  /**
   * Both rating views stay null until setRatingButtons is called, and the rating code checks for
   * that before touching them.
   */
  View likeButton;
  View dislikeButton;

  public VideoActions(Activity activity, GDataClient gdataClient, UserAuthorizer userAuthorizer,
      YouTubeAuthorizer youTubeAuthorizer, Config config, RemoteClient remoteControl,
      ScreensClient screensClient, Analytics analytics,
      AbstractPanelController watchInfoHelper, YouTubePlatformUtil youTubePlatformUtil) {
    this.activity = Preconditions.checkNotNull(activity, "activity can not be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer can not be null");
    this.youTubeAuthorizer =
        Preconditions.checkNotNull(youTubeAuthorizer, "youTubeAuthorizer can not be null");
    this.config = Preconditions.checkNotNull(config, "config can not be null");
    this.watchInfoHelper =
        Preconditions.checkNotNull(watchInfoHelper, "watchInfoHelper can not be null");
    this.youTubePlatformUtil =
        Preconditions.checkNotNull(youTubePlatformUtil, "youTubePlatformUtil can not be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient can not be null");
    this.remoteControl = Preconditions.checkNotNull(remoteControl, "remoteControl can not be null");
    this.screensClient = Preconditions.checkNotNull(screensClient, "screensClient can not be null");
    asyncHelper = gdataClient.getAsyncHelper();
    // The dialog helpers are built last because their constructors read this object's activity and
    // asyncHelper, which must already be assigned.
    addToPlaylistDialog = new AddToPlaylistDialog(this);
    screenChooser = new ScreenChooser(this);
    pairDialog = new PairWithScreenDialog(activity, screensClient, remoteControl);
    createPlaylistDialog = new CreatePlaylistDialogFactory(activity, userAuthorizer, gdataClient);
  }

  /**
   * Country-restricted and not-available-on-mobile videos count as playable along with PLAYABLE;
   * any other state returns false.
   */
  public static boolean isPlayable(Video video) {
    Preconditions.checkNotNull(video, "video can't be null");

    switch (video.state) {
      case PLAYABLE:
      case COUNTRY_RESTRICTED:
      case NOT_AVAILABLE_ON_MOBILE:
        return true;
      default:
        return false;
    }
  }

  public final void setRatingButtons(View likeButton, View dislikeButton) {
    this.likeButton = Preconditions.checkNotNull(likeButton);
    this.dislikeButton = Preconditions.checkNotNull(dislikeButton);
  }

  /**
   * The URI is passed on to updateFavorite, so null marks the new video as not a favorite.
   */
  public final void setVideo(Video video, Uri videoUri) {
    this.video = video;
    this.updateFavorite(videoUri);

    if (likeButton != null) {
      // reset the rating buttons for the new video
      setButtonState(likeButton, false);
      setButtonState(dislikeButton, false);
    }
  }

  /**
   * The event is tracked before sign-in, so it counts taps even when authentication does not
   * succeed.
   */
  public final void like() {
    analytics.trackEvent("Like");
    userAuthorizer.authenticate(activity, new RatingCallback(this, true));
  }

  public final void dislike() {
    analytics.trackEvent("Dislike");
    userAuthorizer.authenticate(activity, new RatingCallback(this, false));
  }

  public final void share() {
    analytics.trackEvent("Share");
    AuthUtils.shareVideo(activity, video);
  }

  public final void copyUrl() {
    analytics.trackEvent("CopyURL");
    youTubePlatformUtil.copyToClipboard(activity, video.watchUri.toString());
    showToast(R.string.url_copied);
  }

  public final void flag() {
    analytics.trackEvent("Flag");
    AuthUtils.flagVideo(activity, video);
  }

  public final void addToPlaylist() {
    // The same AddToPlaylistDialog instance is reused, so after each sign-in its onAuthenticated
    // reloads the playlists and opens dialog 11.
    userAuthorizer.authenticate(activity, addToPlaylistDialog);
  }

  /**
   * Updates state of button depending on favorite state.
   */
  void updateFavorite(Uri workingUri) {
    this.videoUri = workingUri;

    // Text and image are chosen from the same test: with a URI set the button offers removal, and
    // with null it offers adding.
    int textResId = isFavorite() ? R.string.remove_favorite : R.string.add_favorite;
    if (favoriteText != null) {
      favoriteText.setText(textResId);
    }

    int imageResId =
        isFavorite() ? R.drawable.unfavorite_drawable : R.drawable.favorite_drawable;
    if (favoriteImage != null) {
      favoriteImage.setImageResource(imageResId);
    }

  }

  private boolean isFavorite() {
    return videoUri != null;
  }

  /**
   * Ids map as 20 create playlist, 11 add to playlist, 30 screen chooser and 31 pairing; any other
   * id gives null.
   */
  public final Dialog createDialog(int id) {
    switch (id) {
      case 20:
        // A new PlaylistSelectionListener on each call makes the created playlist receive whatever
        // video is current at that time.
        return createPlaylistDialog.createDialog(new PlaylistSelectionListener(this));
      case 11:
        return addToPlaylistDialog.createDialog();
      case 30:
        // The chooser list view is built once and reused, so it leaves the dialog made before.
        if (screenChooser.listView.getParent() != null) {
          ((ViewGroup) screenChooser.listView.getParent()).removeView(screenChooser.listView);
        }
        // As with the playlist dialog, each call wraps the one shared list view in a new
        // AlertDialog.
        return new AlertDialog.Builder(screenChooser.controller.activity)
            .setTitle(R.string.select_screen)
            .setView(screenChooser.listView)
            .create();
      case 31:
        return pairDialog.createDialog();
    }

    return null;
  }

  /**
   * A selected button is also made unclickable, so a chosen rating cannot be sent again until the
   * state is reset; null buttons are ignored.
   */
  static void setButtonState(View button, boolean selected) {
    if (button != null) {
      button.setSelected(selected);
      button.setClickable(!selected);
    }
  }

  final void showToast(int resId) {
    Util.showToast(activity, resId, Toast.LENGTH_LONG);
  }

  /**
   * Reloads the available screens and shows the screen chooser.
   */
  public final void showScreenChooser() {
    // The loading state is set first so the reused list does not show the previous screens until
    // ScreenLoadCallback switches it to content.
    screenChooser.listView.showLoading();
    screenChooser.controller.screensClient.loadScreens(screenChooser.loadCallback);
    activity.showDialog(30);
  }
}
