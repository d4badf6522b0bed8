/*
 * The searchable screen. onCreate reads the query from the search intent, shows it as the title,
 * adds the search action bar, and loads the search results into a video list in one step.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.SearchManager;
import android.os.Bundle;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.froyo.phone.search.SearchActionBar;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;

/**
 * The searchable activity: the videos that match the query of a search intent.
 */
public class SearchActivity extends VideoFeedActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_activity);
    // The query is read with the standard SearchManager.QUERY key, which search intents carry.
    String query = getIntent().getStringExtra(SearchManager.QUERY);
    setTitle(query);
    // The action bar is built for its side effects on this activity; no reference is kept.
    new SearchActionBar(this, getNavigator());
    // The list uses the home feed requester with the search category and referrer, and its first
    // load is the search request for the query.
    createVideoList(R.id.videos, gdataClient.getHomeFeedRequester(),
        Analytics.VideoCategory.Search, Referrer.SEARCH)
        .load(new GDataRequest[] {GDataRequests.getSearchRequest(query)});
  }
}
