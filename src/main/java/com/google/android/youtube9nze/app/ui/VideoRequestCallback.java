/*
 * Feeds video-request results into the event adapter. A loaded video is added, and a failure marks
 * the requested id unavailable, using the id looked up from the request in requestTargets.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.model.Video;

final class VideoRequestCallback implements AsyncCallback {
  final EventFeedList owner; 
  VideoRequestCallback(EventFeedList owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onError(Object requestObject, Exception exception) {
    owner.adapter.markUnavailable((String) owner.requestTargets.get(requestObject));
  }
  
  @Override
  public final void onResponse(Object requestObject, Object video) {
    owner.adapter.addVideo((Video) video);
  }
  
}
