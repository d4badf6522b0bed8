package com.google.android.youtube9nze.app;

import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.client.GDataClient;

/**
 * The home feed's source: the requester that provides the pages of its videos.
 */
public final class FeedSource {
  private final Requester itemProvider;

  public FeedSource(GDataClient gdataClient, Config config) {
    // The requester is fetched once here, and the same one is returned every time.
    itemProvider = gdataClient.getHomeFeedRequester();
  }

  public Requester getItemProvider() {
    return itemProvider;
  }
}
