package com.google.android.youtube9nze.core.player;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.client.AdsClient;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.AdInfo;
import com.google.android.youtube9nze.core.utils.SharedState;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Finds the pre-roll ad of a video: follows the VAST wrapper chain to the inline ad, resolves an
 * ad that names a video to that video's stream, and answers the callback with the AdInfo (null
 * for no ad). When the ad ends its tracking entries are sent.
 */
public final class AdLoader {
  AsyncCallback callback;
  final GDataClient gdataClient;
  final VastFetcher vastFetcher = new VastFetcher();
  private final AdsClient adsClient;
  boolean highQuality;
  private AdInfo ad;

  public AdLoader(SharedState state, SharedPreferences preferences, AdsClient adsClient,
      GDataClient gdataClient) {
    this.adsClient = adsClient;
    this.gdataClient = gdataClient;
  }

  public void setHighQuality(boolean highQuality) {
    this.highQuality = highQuality;
  }

  public void requestAd(String videoId, final AsyncCallback target) {
    // Cleared first so that onAdEnded cannot ping the previous ad's entries while this request is
    // pending.
    ad = null;
    // Wraps the target so the answered ad is remembered for onAdEnded; an error leaves ad null.
    callback = new AsyncCallback() {
      @Override
      public void onResponse(Object request, Object response) {
        ad = (AdInfo) response;
        target.onResponse(request, response);
      }

      @Override
      public void onError(Object request, Exception exception) {
        target.onError(request, exception);
      }
    };
    VastFetcher chain = vastFetcher;
    // Drops URIs left over from an earlier request, so the chain starts from this video's ad URI
    // alone.
    chain.uris.clear();
    chain.uris.add(adsClient.adUri(videoId, highQuality));
    // next() takes that URI back off the queue before the fetch.
    chain.fetch(chain.next(), new VastAdChainListener(this, videoId, chain));
  }

  /** The ad played to its end or was clicked: its tracking entries are sent. */
  public void onAdEnded() {
    // Does nothing when there is no ad. Clearing ad afterwards keeps a second call from pinging
    // the entries twice.
    if (ad != null) {
      for (Object entry : ad.entries) {
        adsClient.ping((Uri) entry);
      }
      ad = null;
    }
  }

  static boolean hasVideoReference(String videoReference) {
    return !TextUtils.isEmpty(videoReference);
  }

  /** A reference is a video id or a URI that ends in one. */
  static String videoIdOf(String videoReference) {
    // For example, a URI whose path is /watch/abc gives "abc". A bare id "abc" parses as a
    // relative path whose last segment is itself.
    return Uri.parse(videoReference).getLastPathSegment();
  }

  /** Fetches VAST responses; each wrapper's inner URI becomes the chain's next URI. */
  final class VastFetcher implements Iterator<Uri> {
    final Deque<Uri> uris = new ArrayDeque<Uri>();

    void fetch(Uri uri, final AsyncCallback target) {
      adsClient.fetch(uri, new AsyncCallback() {
        @Override
        public void onResponse(Object request, Object response) {
          AdsClient.Vast vast = (AdsClient.Vast) response;
          // Queued before the ad is handed on, so the listener can take it with next() while
          // answering.
          if (vast.next != null) {
            uris.add(vast.next);
          }
          target.onResponse(request, vast.ad);
        }

        @Override
        public void onError(Object request, Exception exception) {
          target.onError(request, exception);
        }
      });
    }

    @Override
    public boolean hasNext() {
      return !uris.isEmpty();
    }

    @Override
    public Uri next() {
      return uris.poll();
    }
  }
}
