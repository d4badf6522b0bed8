/*
 * Three string resource IDs for the count text: no +1s, exactly one, and more.
 */
package com.google.android.plus1;

public final class PlusOneStrings {

  final int noPlusOnes;
  final int onePlusOne;
  final int morePlusOnes;

  public PlusOneStrings(int noPlusOnes, int onePlusOne, int morePlusOnes) {
    this.noPlusOnes = noPlusOnes;
    this.onePlusOne = onePlusOne;
    this.morePlusOnes = morePlusOnes;
  }

}
