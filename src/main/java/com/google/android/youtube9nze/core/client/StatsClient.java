package com.google.android.youtube9nze.core.client;

import android.content.Context;
import android.net.Uri;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.utils.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends playback pings (GET stats/ping with the event in the query) to the stats service, in
 * order, on a background thread; failures are only logged.
 */
public class StatsClient {
  private final Context context;
  /**
   * A single thread, so pings are sent in the order ping() was called.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();

  public StatsClient(Context context) {
    this.context = context.getApplicationContext();
  }

  public void ping(final Uri query) {
    // The base is read on the caller's thread when ping() is called. A setting changed later does
    // not change pings already queued.
    final String base = Util.getServicesBaseUri(context);
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = (HttpURLConnection) URI.create(base)
              .resolve("stats/ping?" + query.getEncodedQuery()).toURL().openConnection();
          // Asking for the status sends the request. The answer is not read.
          connection.getResponseCode();
          connection.disconnect();
        } catch (IOException e) {
          L.warn("stats ping failed", e);
        }
      }
    });
  }
}
