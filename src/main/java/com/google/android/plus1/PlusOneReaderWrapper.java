/*
 * Overlays queued local +1 changes on data read from another reader. getPlusOne fetches from the
 * delegate, then walks the store's operation list and applies each SetPlusOneOperation for the
 * same URI, adjusting the count. Opt-in status passes straight through.
 */
package com.google.android.plus1;

import android.net.Uri;
import android.util.Log;

import com.google.android.plus1.ApiaryPlusOneApi.PlusOneAuthException;

import java.io.IOException;
import java.util.List;

public class PlusOneReaderWrapper extends AbstractPlusOneReader implements PlusOneReader {

  protected final PlusOneReader reader;
  protected final PlusOneStore store;

  public PlusOneReaderWrapper(PlusOneReader reader, PlusOneStore store) {
    this.reader = reader;
    this.store = store;
  }

  @Override
  public final PlusOneData getPlusOne(Uri uri) throws PlusOneAuthException, IOException {
    PlusOneData data = null;
    Boolean plusOne = null;
    data = reader.getPlusOne(uri);
    plusOne = (data == null) ? null : data.plusOne;
    PlusOneDataBuilder dataBuilder = null;
    for (PlusOneOperation operation : store.getOperations()) {
      // If this operation sets a different +1 on the same item, apply it on top of the state
      // returned from the delegate reader.
      if (operation instanceof SetPlusOneOperation) {
        SetPlusOneOperation setPlusOneOperation = (SetPlusOneOperation) operation;
        // An operation that repeats the current value is skipped, so a +1 the delegate already
        // shows is not counted twice. For example, delegate plusOne=false with totalCount=5, then
        // ops true and false, gives true/6 and then false/5.
        if (setPlusOneOperation.uri.equals(uri)
            && (plusOne == null || !setPlusOneOperation.plusOne.equals(plusOne))) {
          plusOne = setPlusOneOperation.plusOne;
          if (Log.isLoggable("PlusOneReaderWrapper", Log.DEBUG)) {
            Log.d("PlusOneReaderWrapper", "Applying operation +1=" + plusOne + " to item "
                + uri.toString());
          }

          // The builder is made only when something changes, so untouched data comes back as the
          // delegate's own object.
          if (dataBuilder == null) {
            if (data == null) {
              dataBuilder = new PlusOneDataBuilder();
              dataBuilder.uri = uri;
            } else {
              dataBuilder = new PlusOneDataBuilder(data);
            }
          }
          dataBuilder.plusOne = plusOne;
          int countDelta = plusOne ? 1 : -1;
          // A negative stored count is taken as 0 before the ±1 is added.
          dataBuilder.totalCount = Math.max(0, dataBuilder.totalCount) + countDelta;
        }
      }
    }
    return (dataBuilder != null) ? dataBuilder.build() : data;
  }

  @Override
  public final AccountStatus getOptInStatus() throws PlusOneAuthException, IOException {
    return reader.getOptInStatus();
  }

}
