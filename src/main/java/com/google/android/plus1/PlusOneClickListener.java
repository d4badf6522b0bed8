/*
 * Starts a +1 click: the first tap marks a click pending and disables the button, and taps while
 * one is pending are ignored.
 */
package com.google.android.plus1;

import android.view.View;

final class PlusOneClickListener implements View.OnClickListener {

  final BasePlusOneButton button;

  PlusOneClickListener(BasePlusOneButton button) {
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    if (!button.clickPending) {
      button.clickPending = true;
      button.disable();
    }
  }

}
