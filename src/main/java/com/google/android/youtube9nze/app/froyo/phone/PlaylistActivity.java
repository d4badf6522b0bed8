/*
 * Shows one playlist: a header with title, summary and an author-and-size line above a paged list
 * of its videos. The playlist comes in one of three ways: an intent data URI parsed into an id, a
 * playlist_uri extra, or the same extra with the authenticate flag set, in which case the user
 * must sign in and rows get a remove toolbar. On every resume the activity asks for the playlist's
 * metadata and its videos, and the metadata reply goes to onResponse; when only an id is known,
 * the videos are loaded from onResponse once the reply supplies the playlist's content URI. onStop
 * resets the list.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.ui.ItemClickListener;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.app.ui.ToolbarHelper.Position;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.utils.ParsedUri;

/**
 * Shows a playlist.
 */
public class PlaylistActivity extends YouTubeActivity
    implements ItemClickListener, AuthenticationCallback, AsyncCallback {

  /**
   * Exactly one of the two loaders is chosen in onCreate, depending on the authenticate flag.
   */
  private Requester playlistLoader;
  private Requester authenticatedPlaylistLoader;
  /* package */ GDataClient repository;
  private ImageClient store;
  private DatabaseClient database;
  private UserAuthorizer authorizer;
  private VideoListController controller;
  /* package */ VideoAdapter adapter;
  /* package */ boolean authenticate;
  /* package */ Uri playlistUri;
  /**
   * Set only when the intent carried a data URI; null when that URI could not be parsed.
   */
  private String playlistId;
  /**
   * Wraps this activity in an ActivityCallback, so metadata replies and errors arrive at
   * onResponse and onError.
   */
  private AsyncCallback callback;
  private ToolbarHelper toolbar;
  /**
   * Created only when authenticate is true; otherwise it stays null and onItemClick handles
   * nothing.
   */
  private View removeButton;
  private TextView titleView;
  private TextView summaryView;
  private TextView detailsView;

  /**
   * Creates intent for this activity.
   */
  public static Intent newIntent(final Context context, final Uri playlistUri,
      final boolean authenticate) {
    // The authenticate flag decides, in onCreate and onResume, whether to use signed-in requests
    // and show the remove toolbar.
    return new Intent(context, PlaylistActivity.class)
        .putExtra("playlist_uri", playlistUri)
        .putExtra("authenticate", authenticate);
  }

  @Override
  protected final void injectDependencies(final YouTubeApplication application) {
    super.injectDependencies(application);
    repository = application.getGDataClient();
    store = application.getImageClient();
    database = application.getDatabaseClient();
    authorizer = application.getUserAuthorizer();
    playlistLoader = repository.getPlaylistRequester();
    authenticatedPlaylistLoader = repository.getAuthenticatedPlaylistRequester();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);
    Intent intent = getIntent();
    Uri data = intent.getData();
    // A data URI takes precedence over the playlist_uri extra, and when it is present the extra is
    // not read at all.
    if (data != null) {
      ParsedUri parsedUri = ParsedUri.parse(data);
      playlistId = parsedUri != null ? parsedUri.id : null;
    } else {
      playlistUri = intent.getParcelableExtra("playlist_uri");
    }
    authenticate = intent.getBooleanExtra("authenticate", false);
    titleView = (TextView) findViewById(R.id.header_title);
    summaryView = (TextView) findViewById(R.id.playlist_summary);
    detailsView = (TextView) findViewById(R.id.playlist_details);
    // Authenticated playlists are loaded with signed-in requests, all others with the plain
    // requester.
    Requester loader = authenticate ? authenticatedPlaylistLoader : playlistLoader;
    if (authenticate) {
      toolbar = new ToolbarHelper(this, 18, Position.ON_TOP);
      toolbar.setItemClickListener(this);
      removeButton =
          toolbar.addButton(R.string.remove_from_playlist_button, R.drawable.delete_drawable);
      adapter = VideoAdapter.create(this, toolbar);
    } else {
      adapter = VideoAdapter.create(this);
    }
    // The first flag given here is always true; the second is the authenticate flag, so the
    // controller knows which mode it is in.
    controller = new PlaylistController(this,
        this, getNavigator(),
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.playlist),
        adapter, loader, store, database, true, authenticate, getAnalytics(),
        Analytics.VideoCategory.Playlist, Referrer.PLAYLIST);
    callback = new ActivityCallback(this, this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    controller.reset();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Signed-in playlists wait for onAuthenticated before anything is requested.
    if (authenticate) {
      authorizer.authenticate(this, this);
    } else if (playlistUri != null) {
      GDataRequest request = GDataRequests.getPlaylistRequest(playlistUri);
      // With a known URI, the metadata and the video list are requested side by side.
      repository.requestPlaylist(request, callback);
      controller.load(new GDataRequest[] {GDataRequests.getPlaylistVideosRequest(playlistUri)});
    } else {
      // With only an id, the videos cannot be requested yet; onResponse loads them once the reply
      // carries a content URI.
      GDataRequest request = GDataRequests.getPlaylistByIdRequest(playlistId);
      repository.requestPlaylist(request, callback);
    }
  }

  // AsyncCallback methods
  @Override
  public final void onResponse(final Object request, final Object result) {
    Playlist playlist = (Playlist) result;
    // Only in the by-id case does the reply supply the URI; keeping it means later resumes take
    // the URI branch in onResume.
    if (playlistUri == null) {
      playlistUri = playlist.contentUri;
      controller.load(new GDataRequest[] {GDataRequests.getPlaylistVideosRequest(playlistUri)});
    }
    titleView.setText(playlist.title);
    titleView.setVisibility(View.VISIBLE);
    String summary = playlist.summary;
    summaryView.setText(summary);
    // An empty or null summary hides its view rather than leaving a blank line.
    summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    String author = playlist.author;
    int size = playlist.size;
    if (author != null) {
      // The size chooses the details string: 0 uses the no-videos text, 1 the one-video text, and
      // any other size the several-videos text with the count, for example 12 gives that text with
      // the author and 12.
      if (size == 0) {
        detailsView.setText(getString(R.string.playlist_details_without_videos, author));
      } else if (size == 1) {
        detailsView.setText(getString(R.string.playlist_details_with_one_video, author));
      } else {
        detailsView.setText(getString(R.string.playlist_details_with_several_videos, author, size));
      }
    }
    // With no author the details line is hidden and keeps whatever text it had before.
    detailsView.setVisibility(author == null ? View.GONE : View.VISIBLE);
  }

  @Override
  public final void onError(final Object request, final Exception e) {
    // A failed metadata request also clears the video list and hides the whole header.
    controller.reset();
    titleView.setVisibility(View.GONE);
    summaryView.setVisibility(View.GONE);
    detailsView.setVisibility(View.GONE);
  }

  // AuthenticationCallback methods
  @Override
  public final void onAuthenticated(final UserAuth userAuth) {
    // Both the metadata and the videos are requested with the user's credentials; the metadata
    // reply goes to onResponse like the other paths.
    repository.requestAuthenticatedPlaylist(
        GDataRequests.getAuthenticatedPlaylistRequest(playlistUri, userAuth), callback);
    controller.load(new GDataRequest[] {
        GDataRequests.getAuthenticatedPlaylistVideosRequest(playlistUri, userAuth)});
  }

  @Override
  public final void onNotAuthenticated() {
    // A playlist that needs sign-in is not shown without it, so the screen closes.
    finish();
  }

  @Override
  public final void onAuthenticationError(final Exception e) {
    // The error is shown first; finish then closes the screen.
    ErrorHelper.showError(this, e);
    finish();
  }

  // ItemClickListener methods
  @Override
  public final boolean onItemClick(final View view, final Object data) {
    boolean handled = false;
    Video video = (Video) data;
    if (view == removeButton) {
      // Removal asks for authentication again and hands the clicked video to
      // RemoveFromPlaylistAuthCallback, which receives the result.
      authorizer.authenticate(this, new RemoveFromPlaylistAuthCallback(this, video));
      handled = true;
    }
    return handled;
  }

  // Dialogs
  @Override
  protected final Dialog createDialog(final int id) {
    Dialog dialog = null;
    switch (id) {
      case 18:
        dialog = toolbar.createDialog();
        break;
      default:
        // Only id 18, the toolbar created in authenticate mode, has a case; other ids return null.
        break;
    }
    return dialog;
  }
}
