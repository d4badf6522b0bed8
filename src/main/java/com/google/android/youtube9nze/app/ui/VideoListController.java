/*
 * Shows video entries in a paged list, fetches each entry's high-quality thumbnail and opens the
 * watch screen for a tapped row. When ListController reports a page of entries, onEntriesLoaded
 * requests their bitmaps, and ThumbnailCallback hands each bitmap back to the adapter by URI on
 * the main thread. Load errors are checked for a 401 before falling back to the superclass. A
 * click records analytics and then passes the video id, plus a queue when inPlaylist is set, to
 * the navigator.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.ListController;
import com.google.android.youtube9nze.core.ui.PagedListView;

import org.apache.http.client.HttpResponseException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of videos: loads their thumbnails, opens a tapped video, and tells the screen when the
 * service refused the user's token.
 */
public class VideoListController extends ListController
    implements AdapterView.OnItemClickListener {
  private final AuthenticationCallback authCallback;
  private final PlusOneClient navigator;
  private final VideoAdapter adapter;
  private final ImageClient imageClient;
  /**
   * When true, a tap also queues the videos that follow the tapped one.
   */
  private final boolean inPlaylist;
  private final Analytics analytics;
  private final Analytics.VideoCategory category;
  private final Referrer referrer;
  private final AsyncCallback thumbnailCallback;

  public VideoListController(Activity activity, AuthenticationCallback authCallback,
      PlusOneClient navigator, PagedListView listView, VideoAdapter adapter, Requester requester,
      ImageClient imageClient, DatabaseClient database, boolean inPlaylist, Analytics analytics,
      Analytics.VideoCategory category, Referrer referrer) {
    super(activity, listView, adapter, requester);
    this.authCallback = authCallback;
    this.navigator = navigator;
    this.adapter = adapter;
    this.imageClient = imageClient;
    this.inPlaylist = inPlaylist;
    this.analytics = analytics;
    this.category = category;
    this.referrer = referrer;
    // The wrapper delivers bitmaps on the main thread and drops them once the activity is
    // finishing, so the adapter is touched only from that thread.
    thumbnailCallback = new ActivityCallback(activity, new ThumbnailCallback());
    // The controller registers itself as the row click handler, so subclasses get onItemClick
    // without extra wiring.
    listView.setOnItemClickListener(this);
  }

  @Override
  protected void onEntriesLoaded(GDataRequest request, List entries) {
    // Each entry is cast to Video, so a feed that yields other model types fails here with
    // ClassCastException.
    for (Object entry : entries) {
      Uri uri = ((Video) entry).hqThumbnailUri;
      // Entries without a thumbnail URI are skipped, and their rows keep the placeholder.
      if (uri != null) {
        imageClient.requestBitmap(uri, thumbnailCallback);
      }
    }
  }

  /** A refused token (401) goes to the screen's authentication callback. */
  @Override
  protected void onLoadError(Exception exception) {
    // Only status 401 counts, and only when a callback was given. A 403, for example, still goes
    // to the superclass.
    if (authCallback != null && exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode() == 401) {
      authCallback.onAuthenticationError(exception);
    } else {
      super.onLoadError(exception);
    }
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Video video = (Video) adapter.getItem(position);
    // The position is zero-based, so a tap on the first row is logged as 0.
    analytics.trackVideoClick(category, position);
    ArrayList<String> videoIds = new ArrayList<String>();
    // Example: with 5 loaded rows and a tap on position 2, the ids at 2, 3 and 4 are queued. When
    // inPlaylist is false the list stays empty.
    for (int i = position; inPlaylist && i < adapter.getCount(); i++) {
      videoIds.add(((Video) adapter.getItem(i)).id);
    }
    navigator.watchVideo(video.id, inPlaylist, referrer, videoIds);
  }

  private final class ThumbnailCallback implements AsyncCallback {
    @Override
    public void onResponse(Object uri, Object bitmap) {
      adapter.setThumbnail((Uri) uri, (Bitmap) bitmap);
    }

    @Override
    public void onError(Object uri, Exception exception) {
      // the row keeps its placeholder
    }
  }
}
