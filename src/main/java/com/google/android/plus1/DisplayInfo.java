/*
 * Immutable pair of display name and thumbnail URL with value equality. equals compares both
 * fields, allowing nulls, and hashCode hashes the same two fields so equal objects hash alike.
 * toString prints them as name=value pairs.
 */
package com.google.android.plus1;

import com.google.common.base.Objects;

import java.util.Arrays;

/**
 * A display name and thumbnail URL.
 */
public final class DisplayInfo {

  public final String displayName;
  public final String thumbnailUrl;

  public DisplayInfo(String displayName, String thumbnailUrl) {
    this.displayName = displayName;
    this.thumbnailUrl = thumbnailUrl;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {
        displayName, thumbnailUrl });
  }

  @Override
  public boolean equals(Object object) {
    boolean result = false;
    if (object instanceof DisplayInfo) {
      DisplayInfo that = (DisplayInfo) object;
      result =
          Objects.equal(this.displayName, that.displayName)
              && Objects.equal(this.thumbnailUrl, that.thumbnailUrl);
    } else {
      // Any other type, or null, falls through to Object identity and yields false.
      result = super.equals(object);
    }
    return result;
  }

  @Override
  public String toString() {
    return String.format("displayName=%s,thumbnailUrl=%s", displayName, thumbnailUrl);
  }

}
