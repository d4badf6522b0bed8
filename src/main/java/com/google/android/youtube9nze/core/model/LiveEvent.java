package com.google.android.youtube9nze.core.model;

import java.util.Date;

/**
 * A live broadcast with its scheduled start.
 */
public final class LiveEvent {
  public final Date startTime;

  public LiveEvent(Date startTime) {
    this.startTime = startTime;
  }

  /**
   * A null start time counts as not upcoming. The start is compared with the device clock.
   */
  public boolean isUpcoming() {
    return startTime != null && startTime.getTime() > System.currentTimeMillis();
  }
}
