package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.model.Event;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.utils.Preconditions;
import com.google.android.youtube9nze.core.utils.TimeFormatter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * An adapter that shows a list of events. These events include uploads,
 * comments, and ratings of videos, among other things.
 */
public final class EventAdapter extends BaseListAdapter {

  /**
   * Maps each event action to its drawable id. getView unboxes the lookup, so an action missing
   * here fails when its row is bound.
   */
  private static final Map actionIcons;
  static {
    Map enumMap = new EnumMap(Event.Action.class);
    enumMap.put(Event.Action.FRIEND_ADDED, R.drawable.ic_activity_friend);
    enumMap.put(Event.Action.USER_SUBSCRIPTION_ADDED, R.drawable.ic_activity_subscribe);
    enumMap.put(Event.Action.VIDEO_COMMENTED, R.drawable.ic_activity_comment);
    enumMap.put(Event.Action.VIDEO_FAVORITED, R.drawable.ic_activity_favorite);
    enumMap.put(Event.Action.VIDEO_SHARED, R.drawable.ic_activity_shared);
    enumMap.put(Event.Action.VIDEO_UPLOADED, R.drawable.ic_activity_upload);
    enumMap.put(Event.Action.VIDEO_RATED, R.drawable.ic_activity_like);
    // Wrapped as unmodifiable so the shared static table cannot change after class load.
    actionIcons = Collections.unmodifiableMap(enumMap);
  }

  private final LayoutInflater inflater;
  private final Resources resources;
  /**
   * Keyed by video id. A key mapped to null means the video is known to be unavailable; an absent
   * key means not yet loaded.
   */
  private final HashMap videoCache;

  public EventAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    resources = context.getResources();
    videoCache = new HashMap();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Event event = (Event) getItem(position);
    EventHolder holder;
    View view;
    if (convertView == null) {
      view = inflater.inflate(R.layout.event_item, parent, false);
      holder = new EventHolder(view);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (EventHolder) view.getTag();
    }

    // The action's string resource is formatted with the event subject as its argument.
    holder.titleView.setText(resources.getString(event.action.stringId, event.subject));
    // Channel targets show the username directly and never consult the video cache.
    if (event.targetIsChannel()) {
      holder.targetView.setVisibility(View.VISIBLE);
      holder.targetNotFoundView.setVisibility(View.GONE);
      holder.targetView.setText(event.displayUsername);
    } else if (videoCache.containsKey(event.target)) {
      if (videoCache.get(event.target) == null) {
        // This video couldn't be found. Show fewer details
        view.setFocusable(false);
        view.setClickable(false);
        holder.targetView.setVisibility(View.GONE);
        holder.targetNotFoundView.setVisibility(View.VISIBLE);
      } else {
        holder.targetNotFoundView.setVisibility(View.GONE);
        holder.targetView.setVisibility(View.VISIBLE);
        holder.targetView.setText(((Video) videoCache.get(event.target)).title);
      }
    } else {
      // Video not loaded yet: the target text is cleared and shown so a recycled row does not show
      // a stale title or not-found line.
      holder.targetNotFoundView.setVisibility(View.GONE);
      holder.targetView.setVisibility(View.VISIBLE);
      holder.targetView.setText(null);
    }
    holder.iconView.setImageResource((Integer) actionIcons.get(event.action));
    holder.timeAgoView.setText(TimeFormatter.format(event.when, resources));
    return view;
  }

  /**
   * Add a video to the local cache. These will subsequently be used for video title lookups.
   */
  public void addVideo(Video video) {
    Preconditions.checkNotNull(video, "video can't be null");
    videoCache.put(video.id, video);
    notifyDataSetChanged();
  }

  /**
   * Mark a video as unavailable.
   *
   * @param id the ID of the unavailable video.
   */
  public void markUnavailable(String id) {
    videoCache.put(id, null);
    notifyDataSetChanged();
  }

  /**
   * Returns null both for ids never added and for ids marked unavailable.
   */
  public Video getVideo(String id) {
    return (Video) videoCache.get(id);
  }
}
