/*
 * Click listener that calls reload on its button and does nothing else.
 */
package com.google.android.plus1;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

  final BasePlusOneButton button;

  ReloadClickListener(BasePlusOneButton button) {
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    button.reload();
  }

}
