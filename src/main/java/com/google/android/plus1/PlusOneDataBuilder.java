/*
 * Mutable copy of the PlusOneData fields, used to change one or two values and rebuild. The empty
 * constructor leaves the count at 0 and the rest null.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.Set;

public final class PlusOneDataBuilder {

  public Uri uri;
  public Boolean plusOne;
  public Set<String> circles;
  public int totalCount;
  public String abuseToken;

  public PlusOneDataBuilder(PlusOneData item) {
    this.uri = item.uri;
    this.plusOne = item.plusOne;
    this.circles = item.circles;
    this.totalCount = item.totalCount;
    this.abuseToken = item.abuseToken;
  }

  public PlusOneDataBuilder() {

  }

  public PlusOneData build() {
    return new PlusOneData(uri, plusOne, circles, totalCount, abuseToken);
  }

}
