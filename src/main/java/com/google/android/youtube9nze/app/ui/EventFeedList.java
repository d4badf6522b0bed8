/*
 * Shows a list of events. When a page of entries loads, it requests the video for each event whose
 * target is a video, and the adapter then adds it or marks it unavailable. All video requests
 * share one ActivityCallback around VideoRequestCallback, which uses requestTargets to map a
 * failed request back to its video id. Tapping a video event opens the player only if the adapter
 * already holds that video. Tapping any other event goes to openEventTarget.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.adapters.EventAdapter;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.Analytics.VideoCategory;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.Event;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Tracker;
import com.google.android.youtube9nze.core.ui.FeedListController;
import com.google.android.youtube9nze.core.ui.ListContainer;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EventFeedList extends FeedListController implements AdapterView.OnItemClickListener {

  private final GDataClient gdataClient;
  private final Analytics analytics;
  private final Analytics.VideoCategory logCategory;
  private final PlusOneClient navigator; 
  private final ActivityCallback videoCallback;
  final EventAdapter adapter;
  // Maps each video request to the video id it was made for.
  final HashMap requestTargets;
  private final Tracker.Referrer referrer;
  
  public EventFeedList(
        Activity activity, PlusOneClient navigator, ListContainer container, EventAdapter adapter, 
        GDataClient gdataClient, Analytics analytics, Analytics.VideoCategory logCategory,
        Tracker.Referrer referrer) {
    super(activity, container, adapter,
        Preconditions.checkNotNull(gdataClient, "gdataClient may not be null").getFeedRequester());
    this.navigator = navigator; 
    this.adapter = adapter;
    this.gdataClient = gdataClient;
    this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
    this.logCategory = Preconditions.checkNotNull(logCategory, "logCategory may not be null");
    this.referrer = Preconditions.checkNotNull(referrer, "referrer cannot be null");
    // One callback object is shared by every video request, so results are told apart by the
    // request object, not by the callback.
    this.videoCallback = new ActivityCallback(activity, new VideoRequestCallback(this));
    container.setOnItemClickListener(this);
    this.requestTargets = new HashMap();
  }

  @Override
  public final boolean isValidEntry(Object object) {
    Event event = (Event) object;
    // Events with a null action are reported as invalid entries.
    return event.action != null;
  }

  @Override
  protected final void onEntriesLoaded(GDataRequest request, List list) {
    for (Iterator iter = list.iterator(); iter.hasNext();) {
      Event event = (Event) iter.next();
      if (event.targetIsVideo()) {
        GDataRequest videoRequest = GDataRequests.getVideoRequest(event.target);
        // The id is stored before the request is sent, so an error callback can always look it up.
        requestTargets.put(videoRequest, event.target);
        gdataClient.requestVideo(videoRequest, videoCallback);
      }
    }
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    Event event = (Event) adapter.getItem(position);
    if (event.targetIsVideo()) {
      String targetId = event.target;
      Video video = adapter.getVideo(targetId);
      // If the adapter has no video for this id, the tap does nothing.
      if (video != null) {
        // The tap position is logged before navigating, and watchVideo receives the event's target
        // id, false, and the referrer given at construction.
        analytics.trackVideoClick(logCategory, position);      
        navigator.watchVideo(event.target, false, referrer);
      }
    } else {
     // For non-video events, the raw target string is handed to the navigator.
     navigator.openEventTarget(event.target);
    }
  }
}
