/*
 * Handles a row tap in the filter's single-choice dialog: it hides the dialog, then passes the
 * tapped row index to setSelectedIndex.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.DialogInterface;

final class SingleChoiceListener implements DialogInterface.OnClickListener {
  
  final FeedFilterDialog owner;
  SingleChoiceListener(FeedFilterDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.dialog.hide();
    owner.setSelectedIndex(which);
  }
}
