/*
 * Shows the signed-in user's uploads and keeps the app's upload transfers beside them in the same
 * adapter. load fetches the feed through VideoListController, then subscribes to the application's
 * Uploader and seeds the adapter with its current transfers. Each change to a transfer arrives
 * through onTransferChanged, and reset unsubscribes. The Uploader is shared app-wide, so this
 * controller receives transfer changes only between a load and the next reset.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;

import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.UploadsAdapter;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.transfer.Transfer;
import com.google.android.youtube9nze.core.transfer.Uploader;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * The list of the user's uploads, with the app's transfers while it is loaded; an upload that
 * ends joins the list.
 */
public final class UploadsController extends VideoListController implements Uploader.Listener {
  private final UploadsAdapter adapter;
  private final Uploader uploader;

  public UploadsController(Activity activity, UserAuthorizer authorizer, PlusOneClient navigator,
      PagedListView listView, UploadsAdapter adapter, Requester requester, ImageClient imageClient,
      DatabaseClient database, Analytics analytics, Analytics.VideoCategory category,
      Referrer referrer) {
    // No authentication callback is passed, so a 401 while loading takes the superclass's normal
    // error handling instead of reaching the screen.
    super(activity, null, navigator, listView, adapter, requester, imageClient, database, false,
        analytics, category, referrer);
    this.adapter = adapter;
    // The cast requires the activity's application to be a YouTubeApplication, or construction
    // fails with ClassCastException.
    uploader = ((YouTubeApplication) activity.getApplication()).getUploader();
  }

  @Override
  public void load(GDataRequest[] requests) {
    super.load(requests);
    // Transfer updates are needed only while the list is loaded, and reset removes this listener
    // again.
    uploader.addListener(this);
    // This seeds the adapter with the transfers already running, because onTransferChanged reports
    // only later changes.
    adapter.setTransfers(uploader.getTransfers());
  }

  @Override
  public void reset() {
    super.reset();
    uploader.removeListener(this);
  }

  @Override
  public void onTransferChanged(Transfer transfer) {
    // Once a transfer carries a video, that video is added to the uploads, as the class comment
    // describes.
    if (transfer.video != null) {
      adapter.addUpload(transfer.video);
    }
    // The whole transfer list is refreshed on every change, so progress, removal and completion
    // all show in the list.
    adapter.setTransfers(uploader.getTransfers());
  }

  /** Acts on an upload in progress from its toolbar, whose one button cancels it. */
  public void open(Transfer transfer) {
    uploader.cancel(transfer);
  }
}
