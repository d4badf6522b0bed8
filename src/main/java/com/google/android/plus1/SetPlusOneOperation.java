/*
 * Queued request to set or clear the +1 for one URI, along with an abuse token; apply replays it
 * through a writer.
 */
package com.google.android.plus1;

import android.net.Uri;

import com.google.android.plus1.ApiaryPlusOneApi.PlusOneAuthException;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Arrays;

public final class SetPlusOneOperation extends PlusOneOperation {

  final Uri uri;
  final Boolean plusOne;
  final String abuseToken;

  public SetPlusOneOperation(Uri uri, boolean plusOne, String abuseToken) {
    this.uri = uri;
    // The primitive argument is boxed, so this field is never null.
    this.plusOne = plusOne;
    this.abuseToken = abuseToken;
  }

  @Override
  public void apply(PlusOneWriter writer) throws PlusOneAuthException, IOException {
    writer.setPlusOne(uri, plusOne, abuseToken);
  }

  /**
   * Equality and hash use only the URI and value, so operations that differ only in abuse token
   * count as the same, for example in List.remove or contains.
   */
  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {
        uri, plusOne });
  }

  @Override
  public boolean equals(Object object) {
    boolean result = false;
    if (object instanceof SetPlusOneOperation) {
      SetPlusOneOperation that = (SetPlusOneOperation) object;
      result = Objects.equal(this.uri, that.uri) && Objects.equal(this.plusOne, that.plusOne);
    } else {
      result = super.equals(object);
    }
    return result;
  }

  @Override
  public String toString() {
    return "URI=" + uri + ",+1=" + plusOne;
  }

}
