/*
 * Holds a user's channel statistics, thumbnail and age as an immutable value, with two checks on
 * the age.
 */
package com.google.android.youtube9nze.core.model;

import android.net.Uri;

/**
 * A user's channel statistics and age; an age of 0 or less means unknown.
 */
public final class UserProfile {
  public final int age;
  public final long uploadViewsCount;
  public final int uploadedCount;
  public final int subscribersCount;
  public final Uri thumbnailUri;

  public UserProfile(int age, long uploadViewsCount, int uploadedCount, int subscribersCount,
      Uri thumbnailUri) {
    this.age = age;
    this.uploadViewsCount = uploadViewsCount;
    this.uploadedCount = uploadedCount;
    this.subscribersCount = subscribersCount;
    this.thumbnailUri = thumbnailUri;
  }

  public boolean hasAge() {
    return age > 0;
  }

  public boolean hasLegalAge() {
    // Unknown ages (0 or less) also fail, so for example 0 and 17 return false and 18 returns
    // true.
    return age >= 18;
  }
}
