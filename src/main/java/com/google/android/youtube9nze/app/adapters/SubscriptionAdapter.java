/*
 * Binds Subscription objects to list rows. Each row gets a title formatted according to the
 * subscription's type, and a user-related subscription can also get channel statistics, a
 * thumbnail and a recent-activity count. These extras come from three maps: profiles and recent
 * counts keyed by subscription title, and thumbnails keyed by profile thumbnail URI. addItem seeds
 * null entries for user-related subscriptions, and getView draws the extras only when a
 * UserProfile is stored under the title.
 */
package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.model.Subscription;
import com.google.android.youtube9nze.core.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * An adapter to display subscription information to the user (which includes a fair amount of
 * information for user subscriptions).
 */
public final class SubscriptionAdapter extends BaseListAdapter {

  /**
   * The context used to look up strings and resources.
   */
  private final Context context;
  private final LayoutInflater inflater;

  /**
   * Caches user profiles, keyed by subscription title.
   */
  private final Map profiles;
  /**
   * Integer counts keyed by subscription title; a null or zero count hides both recent views.
   */
  private final Map recentCounts;
  /**
   * Bitmaps keyed by a profile's thumbnailUri.
   */
  private final Map thumbnails;

  /**
   * Fallback image used when no thumbnail is cached; being null, it clears the image view.
   */
  private final Bitmap emptyBitmap;

  /**
   * Initialize a new subscription adapter that can be used to encapsulate information
   * about the current subscriptions so that the listview can easily display information about
   * them.
   */
  public SubscriptionAdapter(Context context) {
    emptyBitmap = null;
    this.context = context;

    inflater = LayoutInflater.from(context);
    profiles = new HashMap();
    recentCounts = new HashMap();
    thumbnails = new HashMap();
  }

  @Override
  protected final void addItem(Object object) {
    Subscription subscription = (Subscription) object;
    // Only user-related subscriptions get map entries, since only they show profile details.
    if (subscription.isUserRelated()) {
      // A null value reads the same as a missing key, so the statistics stay hidden until a real
      // profile replaces it.
      profiles.put(subscription.title, null);
      recentCounts.put(subscription.title, null);
    }
    super.addItem(subscription);
  }

  @Override
  public final void clearItems() {
    profiles.clear();
    thumbnails.clear();
    super.clearItems();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Subscription sub = (Subscription) getItem(position);

    View view = convertView;
    if (view == null) {
      // A view can arrive without a holder, so the holder is created from the tag check below
      // rather than only on inflation.
      view = inflater.inflate(R.layout.subscription_item, parent, false);
    }

    SubscriptionHolder holder = (SubscriptionHolder) view.getTag();
    if (holder == null) {
      holder = new SubscriptionHolder(view);
      view.setTag(holder);
    }
    // Re-enables the row and its title each bind since views are recycled.
    view.setEnabled(true);
    holder.titleView.setEnabled(true);

    String titleString;
    switch (sub.type) {
      case USER:
        titleString = context.getString(R.string.subscription_user, sub.title);
        break;
      case FAVORITES:
        titleString = context.getString(R.string.subscription_favorites, sub.title);
        break;
      case PLAYLIST:
        // The three-character prefix is cut off, so "[4]Mix" is shown as "Mix", with the title
        // disabled instead of run through the playlist format.
        if (sub.title.startsWith("[4]")) {
          titleString = sub.title.substring(3);
          holder.titleView.setEnabled(false);
        } else {
          titleString = context.getString(R.string.subscription_playlist, sub.title);
        }
        break;
      case QUERY:
        titleString =  context.getString(R.string.subscription_query, sub.title);
        break;
      case CHANNEL:
        titleString =  sub.title;
        break;
      // Types not listed above show the raw title.
      default:
        titleString = sub.title;
        break;
    }
    holder.titleView.setText(titleString);

    if (sub.isUserRelated()) {
      UserProfile userProfile = (UserProfile) profiles.get(sub.title);
      if (userProfile != null) {
        // The colour name is passed as a format argument so the HTML in each stats string can use
        // it before Html.fromHtml renders it.
        String primaryFontColor = context.getString(R.string.primary_font_html_color_name);
        // These null checks allow layouts that omit some statistic views.
        if (holder.channelViewsView != null) {
          holder.channelViewsView.setText(Html.fromHtml(
              context.getString(
                  R.string.channel_stats_views, userProfile.uploadViewsCount,
                  primaryFontColor)));
        }

        if (holder.uploadedCountView != null) {
          holder.uploadedCountView.setText(Html.fromHtml(
              context.getString(
                  R.string.channel_stats_uploaded, userProfile.uploadedCount,
                  primaryFontColor)));
        }

        if (holder.subscribersCountView != null) {
          holder.subscribersCountView.setText(Html.fromHtml(
              context.getString(
                  R.string.channel_stats_subscribers, userProfile.subscribersCount,
                  primaryFontColor)));
        }

        if (holder.thumbnailView != null) {
          Bitmap bitmap = emptyBitmap;
          Bitmap profileBitmap = null;
          // With no thumbnail URI the lookup is skipped and the fallback image is kept.
          if (userProfile.thumbnailUri != null) {
            profileBitmap = (Bitmap) thumbnails.get(userProfile.thumbnailUri);
          }
          if (profileBitmap != null) {
            bitmap = profileBitmap;
          }
          holder.thumbnailView.setImageBitmap(bitmap);
        }

        Resources resources = context.getResources();
        Integer recentCount = (Integer) recentCounts.get(sub.title);
        // For example, a count of 0 or a missing count goes to the else branch and hides both
        // recent views.
        if (recentCount != null && recentCount.intValue() > 0) {
          if (holder.recentView != null) {
            String recentString;
            // USER and CHANNEL use plural resources chosen by the count; any other type shows the
            // generic recent string.
            switch (sub.type) {
              case USER:
                recentString = resources.getQuantityString(R.plurals.recent_activity,
                    recentCount.intValue());
                break;
              case CHANNEL:
                recentString =  resources.getQuantityString(R.plurals.recent_uploads,
                    recentCount.intValue());
                break;
              default:
                recentString = context.getString(R.string.recent);
                break;
            }
            holder.recentView.setText(recentString);
            holder.recentView.setVisibility(View.VISIBLE);
          }

          if (holder.recentCountView != null) {
            // For example, 12 is formatted through the at_least string with 12 as its argument,
            // while 7 is shown as "7".
            if (recentCount.intValue() >= 10) {
              holder.recentCountView.setText(resources.getString(R.string.at_least, recentCount));
            } else {
              holder.recentCountView.setText(recentCount.toString());
            }
            holder.recentCountView.setVisibility(View.VISIBLE);
          }
        } else {
          if (holder.recentView != null) {
            holder.recentView.setVisibility(View.GONE);
          }
          if (holder.recentCountView != null) {
            holder.recentCountView.setVisibility(View.GONE);
          }
        }
      }
    }
    return view;
  }
}
