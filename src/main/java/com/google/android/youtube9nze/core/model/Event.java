package com.google.android.youtube9nze.core.model;

import com.google.android.youtube9nze.R;

import java.util.Date;

/**
 * One entry of an activity feed: subject did action on target (a video id or a username).
 */
public final class Event {

  public enum Action {
    FRIEND_ADDED(R.string.event_friend_added, false),
    USER_SUBSCRIPTION_ADDED(R.string.event_subscription_added, false),
    VIDEO_COMMENTED(R.string.event_video_commented, true),
    VIDEO_FAVORITED(R.string.event_video_favorited, true),
    VIDEO_SHARED(R.string.event_video_shared, true),
    VIDEO_UPLOADED(R.string.event_video_uploaded, true),
    VIDEO_RATED(R.string.event_video_rated, true);

    /** String resource taking the subject as its argument. */
    public final int stringId;
    /**
     * True when target holds a video id, false when it holds a username.
     */
    final boolean videoTarget;

    Action(int stringId, boolean videoTarget) {
      this.stringId = stringId;
      this.videoTarget = videoTarget;
    }
  }

  /** Null when the feed names an action not known here. */
  public final Action action;
  public final String subject;
  public final String target;
  public final String displayUsername;
  public final Date when;

  public Event(Action action, String subject, String target, String displayUsername, Date when) {
    this.action = action;
    this.subject = subject;
    this.target = target;
    this.displayUsername = displayUsername;
    this.when = when;
  }

  /**
   * False for a null action, so the target of an unknown action counts as neither a video nor a
   * channel.
   */
  public boolean targetIsVideo() {
    return action != null && action.videoTarget;
  }

  /**
   * Also false for a null action, not merely the opposite of targetIsVideo.
   */
  public boolean targetIsChannel() {
    return action != null && !action.videoTarget;
  }
}
