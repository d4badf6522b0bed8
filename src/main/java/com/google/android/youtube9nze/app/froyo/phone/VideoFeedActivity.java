package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * Base of the screens that show one list of videos that anybody may see (search, browse, a
 * channel).
 */
abstract class VideoFeedActivity extends YouTubeActivity {
  protected GDataClient gdataClient;
  private ImageClient imageClient;
  private DatabaseClient database;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    // Keeps the base's analytics and navigator, which createVideoList reads.
    super.injectDependencies(application);
    gdataClient = application.getGDataClient();
    imageClient = application.getImageClient();
    database = application.getDatabaseClient();
  }

  /** A controller for the list view listId; a tapped video opens the watch screen. */
  protected VideoListController createVideoList(int listId, Requester requester,
      Analytics.VideoCategory category, Referrer referrer) {
    // listId must name a PagedListView in the current layout, so this runs after setContentView.
    // Each call builds a new adapter.
    return new VideoListController(this, null, getNavigator(),
        (PagedListView) findViewById(listId), VideoAdapter.create(this), requester, imageClient,
        database, false, getAnalytics(), category, referrer);
  }
}
