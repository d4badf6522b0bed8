package com.google.android.youtube9nze.app.froyo.phone;

import android.app.SearchManager;
import android.os.Bundle;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.froyo.phone.search.SearchActionBar;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * The searchable activity: the videos that match the query of a search intent.
 */
public class SearchActivity extends YouTubeActivity {
  private GDataClient gdataClient;
  private ImageClient imageClient;
  private DatabaseClient database;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    gdataClient = application.getGDataClient();
    imageClient = application.getImageClient();
    database = application.getDatabaseClient();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_activity);
    String query = getIntent().getStringExtra(SearchManager.QUERY);
    setTitle(query);
    new SearchActionBar(this, getNavigator());
    VideoListController results = new VideoListController(this, null, getNavigator(),
        (PagedListView) findViewById(R.id.videos), VideoAdapter.create(this),
        gdataClient.getHomeFeedRequester(), imageClient, database, false, getAnalytics(),
        Analytics.VideoCategory.Search, Referrer.SEARCH);
    results.load(new GDataRequest[] {GDataRequests.getSearchRequest(query)});
  }
}
