/*
 * Shows the signed-in user's event feed in an EventFeedList bound to the events container. Each
 * time the screen starts, it asks the authorizer to sign in, which calls back into one of the
 * three AuthenticationCallback methods. On success, the list loads the user's events request. On
 * refusal or error, the screen closes. Stopping resets the list, so every start loads a fresh
 * feed.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.os.Bundle;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.YouTubeApplication;
import com.google.android.youtube9nze.app.adapters.EventAdapter;
import com.google.android.youtube9nze.app.ui.EventFeedList;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AuthenticationCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.player.Tracker.Referrer;
import com.google.android.youtube9nze.core.ui.ListContainer;

/**
 * The signed-in user's activity feed: what the channels and friends the user follows did.
 */
public class ActivityFeedActivity extends YouTubeActivity implements AuthenticationCallback {
  private UserAuthorizer authorizer;
  private GDataClient gdataClient;
  private EventFeedList events;

  @Override
  protected void injectDependencies(YouTubeApplication application) {
    super.injectDependencies(application);
    // Both clients come from the application and are used in onCreate and the auth callback.
    authorizer = application.getUserAuthorizer();
    gdataClient = application.getGDataClient();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feed_activity);
    // Ties the list to the navigator, analytics and the activity-feed category and referrer, so
    // taps and tracking are attributed to this feed.
    events = new EventFeedList(this, getNavigator(), (ListContainer) findViewById(R.id.events),
        new EventAdapter(this), gdataClient, getAnalytics(), Analytics.VideoCategory.ActivityFeed,
        Referrer.ACTIVITY_FEED);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, not only once on create, so coming back to the screen authenticates and
    // loads again.
    authorizer.authenticate(this, this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clears the list on stop; the next onStart fills it again through onAuthenticated.
    events.reset();
  }

  @Override
  public void onAuthenticated(UserAuth auth) {
    // The request is built from the signed-in user's auth, so the feed is that user's own.
    events.load(new GDataRequest[] {GDataRequests.getMyEventsRequest(auth)});
  }

  @Override
  public void onNotAuthenticated() {
    // The feed needs a signed-in user, so without one the screen closes.
    finish();
  }

  @Override
  public void onAuthenticationError(Exception e) {
    // Shows the error first, then closes, since no feed can be loaded.
    ErrorHelper.showError(this, e);
    finish();
  }
}
