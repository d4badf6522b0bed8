package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.model.Video;

/**
 * Passes video results to the adapter and marks failed ids unavailable.
 */
final class VideoRequestCallback implements AsyncCallback {
  final EventFeedList owner; 
  VideoRequestCallback(EventFeedList owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onError(Object requestObject, Exception exception) {
    GDataRequest request = (GDataRequest) requestObject;
    // The request object must be the same key used in requestTargets, or the lookup returns null.
    owner.adapter.markUnavailable((String) owner.requestTargets.get(request));
  }
  
  @Override
  public final void onResponse(Object requestObject, Object video) {
    Video vid = (Video) video;
    owner.adapter.addVideo(vid);
  }
  
}
