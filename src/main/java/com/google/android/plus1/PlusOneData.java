package com.google.android.plus1;

import android.net.Uri;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/**
 * The {@link Uri}, user's +1 status, circles, full +1 count, and abuse token of an item.
 */
public final class PlusOneData {

  /**
   * The URI of the item.
   */
  public final Uri uri;

  /**
   * Whether the user has +1ed the item or not, or null.
   */
  public final Boolean plusOne;

  /**
   * An unmodifiable set of circles, or null.
   */
  public final Set<String> circles;

  /**
   * The total number of +1s for this item.
   */
  public final int totalCount;

  /**
   * A string which may be used to report abuse of the +1 button.  Can be null.
   */
  public final String abuseToken;

  public PlusOneData(Uri uri, Boolean plusOne, Set<String> circles, int totalCount, String abuseToken) {
    this.uri = uri;
    this.plusOne = plusOne;
    if (circles != null) {
      // Wrapped read-only; changes to the caller's set still show through the wrapper.
      this.circles = Collections.unmodifiableSet(circles);
    } else {
      this.circles = null;
    }
    this.totalCount = totalCount;
    this.abuseToken = abuseToken;
  }

  public PlusOneData(Uri uri, Boolean plusOne, String abuseToken) {
    // A null plusOne would throw on unboxing here, so callers must pass a value. The count becomes
    // 1 for true and 0 for false.
    this(uri, plusOne, null, plusOne ? 1 : 0, abuseToken);
  }

  @Override
  public boolean equals(Object object) {
    boolean result = false;
    if (object instanceof PlusOneData) {
      PlusOneData that = (PlusOneData) object;
      // The abuse token is left out of equality and the hash, so items differing only by token are
      // equal.
      result = Objects.equal(this.uri, that.uri) && Objects.equal(this.plusOne, that.plusOne)
          && Objects.equal(this.circles, that.circles) && this.totalCount == that.totalCount;
    } else {
      result = super.equals(object);
    }
    return result;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {
        uri, plusOne, circles, totalCount
    });
  }

  @Override
  public String toString() {
    return String.format("URI=%s,+1=%s,totalCount=%s,abuseToken=%s", uri, plusOne, totalCount,
        abuseToken);
  }

}
