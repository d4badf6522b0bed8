package com.google.android.plus1;

import com.google.android.youtube9nze.R;

/**
 * Holds the three string resource IDs used by PlusOneTextFormatter.
 */
public final class PlusOneStrings {

  final int noPlusOnes;
  final int onePlusOne;
  final int morePlusOnes;

  public PlusOneStrings(int noPlusOnes, int onePlusOne, int morePlusOnes) {
    this.noPlusOnes = R.string.no_plus_ones;
    this.onePlusOne = R.string.one_plus_one;
    this.morePlusOnes = R.string.more_plus_ones;
  }

}
