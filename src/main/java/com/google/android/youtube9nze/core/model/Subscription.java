package com.google.android.youtube9nze.core.model;

/**
 * A subscription of the user; the title is the user, playlist or query subscribed to.
 */
public final class Subscription {

  public enum Type {
    USER, FAVORITES, PLAYLIST, QUERY, CHANNEL
  }

  public final Type type;
  public final String title;

  public Subscription(Type type, String title) {
    this.type = type;
    this.title = title;
  }

  /** True when the title names a user, whose profile can be shown. */
  public boolean isUserRelated() {
    // PLAYLIST and QUERY are left out because their title does not name a user.
    return type == Type.USER || type == Type.FAVORITES || type == Type.CHANNEL;
  }
}
