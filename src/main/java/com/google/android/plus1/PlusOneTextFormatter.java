/*
 * Picks the count text by totalCount. Above 1 it formats the plural resource with the count (5
 * gives it 5), exactly 1 uses the single form, and 0 or below uses the none form.
 */
package com.google.android.plus1;

import android.content.Context;

public abstract class PlusOneTextFormatter {

  public static CharSequence getDisplayText(Context context, PlusOneStrings stringResources,
      PlusOneData data) {
    CharSequence countText = null;
    if (data.totalCount > 1) {
      countText = context.getString(stringResources.morePlusOnes, data.totalCount);
    } else if (data.totalCount > 0) {
      countText = context.getString(stringResources.onePlusOne);
    } else {
      countText = context.getString(stringResources.noPlusOnes);
    }
    return countText;
  }

}
