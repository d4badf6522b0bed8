/*
 * Caches the title, target, not-found, icon and elapsed-time views of an event row, so they are
 * looked up only once per inflated row.
 */
package com.google.android.youtube9nze.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * A view holder for events.
 */
final class EventHolder {

  public final TextView titleView;
  public final TextView targetView;
  /**
   * Shown instead of targetView when the event's video was marked unavailable; EventAdapter
   * switches the visibility of the two.
   */
  public final TextView targetNotFoundView;
  public final ImageView iconView;
  public final TextView timeAgoView;

  public EventHolder(View view) {
    titleView = (TextView) view.findViewById(R.id.title);
    targetView = (TextView) view.findViewById(R.id.target);
    targetNotFoundView = (TextView) view.findViewById(R.id.target_not_found);
    iconView = (ImageView) view.findViewById(R.id.icon);
    timeAgoView = (TextView) view.findViewById(R.id.timeAgo);
  }
}
