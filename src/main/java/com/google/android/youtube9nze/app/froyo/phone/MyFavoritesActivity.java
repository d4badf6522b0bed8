/*
 * Shows the signed-in user's favorite videos in the shared playlist layout, headed by a fixed
 * favorites title. onStart asks the UserAuthorizer for a user and onAuthenticated loads that
 * user's favorites into a FavoritesController; without a user, or on an error, the activity
 * finishes. Each row's toolbar has a single remove button, and its click sends a remove-favorite
 * request whose result is delivered through favoritesCallback. onStop resets the list, so each
 * start reloads it.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;

/**
 * Shows a user's favorites.
 */
public class MyFavoritesActivity extends YouTubeActivity
    implements ItemClickListener, AuthenticationCallback {

  /**
   * Source of the favorites requester and the endpoint for remove-favorite calls.
   */
  private GDataClient repository;
  private ImageClient store;
  private DatabaseClient database;
  private UserAuthorizer authorizer;
  private VideoListController favoritesController;
  /**
   * Set in onAuthenticated and used afterwards to sign remove requests.
   */
  private UserAuth auth;
  /* package */ VideoAdapter adapter;
  private Requester favoritesLoader;
  private ToolbarHelper favoritesToolbar;
  private View removeButton;
  /* package */ Video selectedVideo;
  /**
   * Built when the activity object is constructed and reused for every remove request, so results
   * always go to one UnfavoriteCallback bound to this activity.
   */
  final AsyncCallback favoritesCallback =
      new ActivityCallback(this, new UnfavoriteCallback(this));

  /**
   * Creates intent for this activity.
   */
  public static Intent newIntent(final Context context) {
    return new Intent(context, MyFavoritesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  @Override
  protected final void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    authorizer = application.getUserAuthorizer();
    repository = application.getGDataClient();
    store = application.getImageClient();
    database = application.getDatabaseClient();
    favoritesLoader = repository.getFavoritesRequester();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses the playlist screen's layout and shows its header, which is filled with the favorites
    // title.
    setContentView(R.layout.playlist_activity);
    TextView playlistTitle = (TextView) findViewById(R.id.header_title);
    playlistTitle.setText(getString(R.string.channel_favorites));
    playlistTitle.setVisibility(View.VISIBLE);

    // Toolbar id 28 is the same number createDialog uses to return this toolbar's dialog.
    favoritesToolbar = new ToolbarHelper(this, 28, Position.ON_TOP);
    favoritesToolbar.setItemClickListener(this);
    removeButton =
        favoritesToolbar.addButton(R.string.remove_favorite, R.drawable.delete_drawable);
    // Giving the adapter the toolbar lets each row open it, and its remove button reports back to
    // onItemClick.
    adapter = VideoAdapter.create(this, favoritesToolbar);
    favoritesController = new FavoritesController(this,
        this, getNavigator(),
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.playlist),
        adapter, favoritesLoader, store, database, true,
        getAnalytics(), Analytics.VideoCategory.Favorites, Referrer.MY_FAVORITES);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the list on stop means the authenticate call in onStart always starts from an empty
    // list.
    favoritesController.reset();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so the favorites are refetched each time the screen comes back.
    authorizer.authenticate(this, this);
  }

  // AuthenticationCallback methods
  @Override
  public final void onAuthenticated(final UserAuth userAuth) {
    auth = userAuth;
    // The request is built from the stored auth, which remove requests later reuse.
    favoritesController.load(new GDataRequest[] {GDataRequests.getMyFavoritesRequest(auth)});
  }

  @Override
  public final void onNotAuthenticated() {
    // The screen needs a signed-in user, so it closes rather than staying empty.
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
  public final boolean onItemClick(View view, final Object data) {
    // The clicked item is stored before the view is checked, so selectedVideo is updated even for
    // clicks that are not handled.
    selectedVideo = (Video) data;
    boolean handled = false;
    if (view == removeButton) {
      getAnalytics().trackEvent("Unfavorite");
      // The request is built from the video's editUri and the stored auth; the list is not changed
      // here, so the row stays until the callback acts.
      GDataRequest request = GDataRequests.getRemoveFavoriteRequest(selectedVideo.editUri, auth);
      repository.removeFavorite(request, favoritesCallback);
      handled = true;
    }
    return handled;
  }

  // Dialogs
  @Override
  protected final Dialog createDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case 28:
        dialog = favoritesToolbar.createDialog();
        break;
      // Only id 28 has a case; other ids return null.
      default:
        break;
    }
    return dialog;
  }
}
