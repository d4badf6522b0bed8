/*
 * Shows the uploads of the user named by the intent's "username" extra, under a header that names
 * them. The video list is created and loaded in one step in onCreate.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;

/**
 * A user's channel (PlusOneClient.ACTION_CHANNEL, extra username): the user's uploads.
 */
public class ChannelActivity extends VideoFeedActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);
    // The name goes into both the header text and the uploads request.
    String username = getIntent().getStringExtra("username");
    TextView title = (TextView) findViewById(R.id.header_title);
    title.setText(getString(R.string.subscription_user, username));
    title.setVisibility(View.VISIBLE);
    // The list uses the uploads requester and the channel category and referrer, and is loaded
    // right away with that user's uploads request.
    createVideoList(R.id.playlist, gdataClient.getUploadsRequester(),
        Analytics.VideoCategory.Channel, Referrer.CHANNEL)
        .load(new GDataRequest[] {GDataRequests.getUserUploadsRequest(username)});
  }
}
