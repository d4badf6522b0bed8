/*
 * Walks a chain of VAST ad responses. Each wrapper response adds its entries to an accumulated
 * list, and the next URI is fetched with this same listener. The first non-wrapper ad gets those
 * entries attached. It then either has its referenced video looked up through AdVideoFetchCallback
 * or is reported directly. A null response moves on to the next URI, and running out of URIs ends
 * with a null result.
 */
package com.google.android.youtube9nze.core.player;

import android.net.Uri;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.model.AdInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class VastAdChainListener implements AsyncCallback {
  /**
   * Entries gathered from wrapper responses in fetch order; null until the first wrapper arrives.
   */
  private List ads;
  final AdLoader loader;
  private final String adId;
  private final Iterator uris;

  public VastAdChainListener(AdLoader loader, String adId, Iterator uris) {
    this.loader = loader;
    this.adId = adId;
    this.uris = uris;
  }

  @Override
  public final void onError(Object id, Exception exception) {
    L.error("Error retrieving VAST ad", exception);
    this.loader.callback.onError(this.adId, exception);
  }

  @Override
  public final void onResponse(Object id, Object response) {
    AdInfo adInfo = (AdInfo)response;
    // A null response is handled like a wrapper with no entries.
    if ((adInfo == null) || (adInfo.isWrapper())) {
      if ((adInfo != null) && (adInfo.isWrapper())) {
        if (this.ads == null) {
          this.ads = new ArrayList();
        }
        this.ads.addAll(adInfo.entries);
      }

      // Try the next VAST URI, or report that no ad was found.
      if (this.uris.hasNext())
        this.loader.vastFetcher.fetch((Uri)this.uris.next(), this);
      else
        this.loader.callback.onResponse(this.adId, null);
    }
    else {
      if (this.ads != null)
        adInfo = adInfo.buildUpon().addEntries(this.ads).build();
      if (AdLoader.hasVideoReference(adInfo.videoReference))
        this.loader.gdataClient.requestVideo(GDataRequests.getVideoRequest(AdLoader.videoIdOf(adInfo.videoReference)), new AdVideoFetchCallback(this.loader, this.adId, adInfo));
      else
        this.loader.callback.onResponse(this.adId, adInfo);
    }
  }
}
