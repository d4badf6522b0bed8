/*
 * Shows the home video feed and reloads it on every resume: onResume asks the UserAuthorizer for
 * the current user, and whichever AuthenticationCallback method it answers with loads either that
 * user's home feed or the default one into the HomeFeedController. The controller fills a paged
 * list through a VideoAdapter backed by a FeedSource, and onStop cancels its pending requests. The
 * activity also listens to the NetworkMonitor from onCreate until onDestroy and redraws the list
 * when connectivity changes. A button bar offers search and, where the device supports it,
 * capture.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.AppSettings;
import com.google.android.youtube9nze.app.FeedSource;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.network.NetworkMonitor;
import com.google.android.youtube9nze.app.network.NetworkStatusListener;
import com.google.android.youtube9nze.app.ui.ButtonBar;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.utils.AuthUtils;

/**
 * Home activity for YouTube for Android.
 */
public class HomeActivity extends YouTubeActivity
    implements NetworkStatusListener, AuthenticationCallback {

  /**
   * Asked on each resume; its answer comes back through onAuthenticated, onNotAuthenticated or
   * onAuthenticationError, and each of these starts a feed load.
   */
  private UserAuthorizer authorizer;

  /**
   * Owns the paged list of feed videos; load replaces what it shows, and onStop cancels its
   * outstanding requests.
   */
  private VideoListController feedController;
  /* package */ AppSettings settings;
  private ImageClient store;
  private DatabaseClient database;
  private FeedSource feedSource;
  private NetworkMonitor networkMonitor;
  /**
   * Shared with feedController; the network callbacks call notifyDataSetChanged on it so its rows
   * are rebuilt when connectivity changes.
   */
  private VideoAdapter adapter;

  public static Intent newIntent(Context context) {
    // FLAG_ACTIVITY_CLEAR_TOP makes the task drop any activities stacked above an existing
    // HomeActivity rather than push another copy on top.
    return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  public static Intent newSearchIntent(Context context) {
    // onCreate compares the intent action with this exact string and opens search when it matches;
    // no other method looks at it.
    return newIntent(context).setAction("com.google.android.youtube9nze.action.search");
  }

  @Override
  protected final void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    settings = application.getSettings();
    authorizer = application.getUserAuthorizer();
    GDataClient repository = application.getGDataClient();
    // Its item provider becomes the adapter's data source in onCreate.
    feedSource = new FeedSource(repository, application.getFeedConfig());
    store = application.getImageClient();
    database = application.getDatabaseClient();
    networkMonitor = application.getNetworkMonitor();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_activity);
    ButtonBar buttonBar = getButtonBar();
    // The capture button is added only when AuthUtils reports support, so the bar holds either one
    // button (search) or two (capture, then search).
    if (AuthUtils.supportsCapture(this)) {
      buttonBar.addImageButton(R.drawable.capture_drawable)
          .setOnClickListener(new CaptureClickListener(this));
    }
    buttonBar.addImageButton(R.drawable.search_drawable)
        .setOnClickListener(new SearchClickListener(this));

    com.google.android.youtube9nze.core.ui.PagedListView videosView =
        (com.google.android.youtube9nze.core.ui.PagedListView) findViewById(R.id.videos);
    // The network monitor is passed in so the adapter's rows can depend on connectivity, which is
    // why the listener methods below refresh it.
    adapter = VideoAdapter.create(this, feedSource.getItemProvider(), networkMonitor);

    feedController = new HomeFeedController(this,
        this, getNavigator(), videosView, adapter, feedSource, store, database, false, getAnalytics(),
        Analytics.VideoCategory.HomeFeed, Referrer.HOME_DEFAULT);
    // Paired with removeListener in onDestroy; without that the monitor would keep calling this
    // activity after it is gone.
    networkMonitor.addListener(this);

    Intent intent = getIntent();
    // getIntent can return null, hence the check; any other action, or none, opens the plain feed.
    if (intent != null && "com.google.android.youtube9nze.action.search".equals(intent.getAction())) {
      onSearchRequested();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Pending feed requests are dropped while the screen is stopped; nothing is lost, because
    // onResume starts a new load through checkAuthentication.
    feedController.cancelRequests();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first, so the feed is refetched each time and follows
    // sign-in changes made elsewhere.
    authorizer.checkAuthentication(this);
  }

  @Override
  protected void onDestroy() {
    networkMonitor.removeListener(this);
    super.onDestroy();
  }

  // AuthenticationCallback methods
  @Override
  public final void onAuthenticated(UserAuth auth) {
    // A signed-in user gets a feed request built from their credentials.
    GDataRequest request = GDataRequests.getHomeFeedRequest(auth);
    feedController.load(new GDataRequest[] {request});
  }

  @Override
  public final void onNotAuthenticated() {
    // Without a signed-in user the default home feed is loaded, so the screen is never left empty.
    GDataRequest request = GDataRequests.getDefaultHomeFeedRequest();
    feedController.load(new GDataRequest[] {request});
  }

  @Override
  public final void onAuthenticationError(Exception e) {
    // An authentication error is not shown to the user; the screen falls back to the default feed
    // as if nobody were signed in.
    GDataRequest request = GDataRequests.getDefaultHomeFeedRequest();
    feedController.load(new GDataRequest[] {request});
  }

  // NetworkStatusListener methods
  @Override
  public final void onNetworkAvailable() {
    // Both network changes do the same thing: they make the adapter rebind its visible rows.
    adapter.notifyDataSetChanged();
  }

  @Override
  public final void onNetworkUnavailable() {
    adapter.notifyDataSetChanged();
  }

}
