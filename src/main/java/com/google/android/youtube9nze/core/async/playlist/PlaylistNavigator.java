package com.google.android.youtube9nze.core.async.playlist;

import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.model.UserAuth;

import java.util.List;

/**
 * Videos played in order: each step loads the video at the new position and hands it, as a Video,
 * to the callback. The first next() loads the first video.
 */
public class PlaylistNavigator {
  private final GDataClient gdataClient;
  private final List<String> videoIds;
  /**
   * Starts before the first video, so the first next() moves to index 0 and loads it.
   */
  private int position = -1;
  private AsyncCallback callback;
  private UserAuth auth;

  public PlaylistNavigator(GDataClient gdataClient, List<String> videoIds) {
    this.gdataClient = gdataClient;
    this.videoIds = videoIds;
  }

  public void setCallback(AsyncCallback callback) {
    this.callback = callback;
  }

  /** The signed-in user's auth, or null: the user's own private videos load with it. */
  public void setAuth(UserAuth auth) {
    this.auth = auth;
  }

  public boolean hasNext() {
    return position + 1 < videoIds.size();
  }

  public boolean hasPrevious() {
    return position > 0;
  }

  /**
   * Moves the position before loading. Callers check hasNext() first: past the end, videoIds.get
   * throws IndexOutOfBoundsException.
   */
  public void next() {
    load(++position);
  }

  /**
   * Callers check hasPrevious() first. From position 0 this would ask for index -1.
   */
  public void previous() {
    load(--position);
  }

  private void load(int index) {
    gdataClient.requestVideo(GDataRequests.getVideoRequest(videoIds.get(index), auth), callback);
  }
}
