/*
 * Shows the most viewed standard feed for a period picked with a time filter. onCreate builds the
 * video list and the filter, then loads the filter's current value right away. Each later pick
 * calls onValueSelected, which reloads the list with a new request. The filter's dialog is served
 * for dialog id 2.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.ui.FeedFilterDialog;
import com.google.android.youtube9nze.app.ui.FilterListener;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.GDataRequests.StandardFeed;
import com.google.android.youtube9nze.core.async.GDataRequests.TimeFilter;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;

/**
 * Browses the most viewed videos of a period, chosen with the time filter (dialog 2).
 */
public class BrowseActivity extends VideoFeedActivity implements FilterListener {
  private VideoListController videos;
  private FeedFilterDialog timeFilter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.browse_activity);
    // The list's pages come through the client's home feed requester, while the request in
    // onValueSelected picks the feed.
    videos = createVideoList(R.id.videos, gdataClient.getHomeFeedRequester(),
        Analytics.VideoCategory.Browse, Referrer.BROWSE);
    // Starts on ALL_TIME and is bound to the time-filter button; this activity gets picks as the
    // listener.
    timeFilter = FeedFilterDialog.createTimeFilter(this, this, TimeFilter.ALL_TIME,
        (Button) findViewById(R.id.time_filter));
    // Loads the first page with the filter's current value, which is the ALL_TIME default unless
    // the filter changes it.
    onValueSelected(timeFilter.getSelectedValue());
  }

  @Override
  public void onValueSelected(Enum value) {
    // Each pick replaces the list's content with the most viewed feed for that period.
    videos.load(new GDataRequest[] {
        GDataRequests.getStandardFeedRequest(StandardFeed.MOST_VIEWED, (TimeFilter) value)});
  }

  @Override
  protected Dialog createDialog(int id) {
    // Only id 2 has a dialog here; any other id gives null.
    return id == 2 ? timeFilter.getDialog() : null;
  }
}
