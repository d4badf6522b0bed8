package com.google.android.youtube9nze.app.ui;

import android.app.Activity;

import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.adapters.UploadsAdapter;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.transfer.Transfer;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * The list of the user's uploads.
 */
public final class UploadsController extends VideoListController {
  public UploadsController(Activity activity, UserAuthorizer authorizer, PlusOneClient navigator,
      PagedListView listView, UploadsAdapter adapter, Requester requester, ImageClient imageClient,
      DatabaseClient database, Analytics analytics, Analytics.VideoCategory category,
      Referrer referrer) {
    super(activity, null, navigator, listView, adapter, requester, imageClient, database, false,
        analytics, category, referrer);
  }

  /** Opens an upload in progress. */
  public void open(Transfer transfer) {
  }
}
