package com.google.android.youtube9nze.app.froyo.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.VideoAdapter;
import com.google.android.youtube9nze.app.ui.VideoListController;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.DatabaseClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.PagedListView;

/**
 * A user's channel (PlusOneClient.ACTION_CHANNEL, extra username): the user's uploads.
 */
public class ChannelActivity extends YouTubeActivity {
  private GDataClient gdataClient;
  private ImageClient imageClient;
  private DatabaseClient database;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    gdataClient = application.getGDataClient();
    imageClient = application.getImageClient();
    database = application.getDatabaseClient();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);
    String username = getIntent().getStringExtra("username");
    TextView title = (TextView) findViewById(R.id.header_title);
    title.setText(getString(R.string.subscription_user, username));
    title.setVisibility(View.VISIBLE);
    VideoListController uploads = new VideoListController(this, null, getNavigator(),
        (PagedListView) findViewById(R.id.playlist), VideoAdapter.create(this),
        gdataClient.getUploadsRequester(), imageClient, database, false, getAnalytics(),
        Analytics.VideoCategory.Channel, Referrer.CHANNEL);
    uploads.load(new GDataRequest[] {GDataRequests.getUserUploadsRequest(username)});
  }
}
