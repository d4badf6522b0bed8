/*
 * Caches the views of a subscription row. Three views are found by tag string rather than by id,
 * and every lookup can return null when the layout lacks that view, which is why
 * SubscriptionAdapter checks all of them except the title.
 */
package com.google.android.youtube9nze.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * Row holder for the subscription list rows.
 */
final class SubscriptionHolder {

  public final TextView titleView;

  public final TextView channelViewsView;
  public final TextView uploadedCountView;
  public final TextView subscribersCountView;
  public final TextView recentView;
  public final TextView recentCountView;
  public final ImageView thumbnailView;

  public SubscriptionHolder(View view) {
    titleView = (TextView) view.findViewById(R.id.title);

    channelViewsView = (TextView) view.findViewById(R.id.channel_views);
    // findViewWithTag matches with equals, so the layout must set exactly these tag strings for
    // the views to be found.
    uploadedCountView = (TextView) view.findViewWithTag("uploaded_count");
    subscribersCountView = (TextView) view.findViewWithTag("subscribers_count");
    recentView = (TextView) view.findViewById(R.id.recent);
    recentCountView = (TextView) view.findViewWithTag("recent_count");
    thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
  }
}
