/*
 * Attaches a shared click listener and a tag to views so the listener can tell them apart, and
 * dismisses the dialog it was given.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogController {
  private View.OnClickListener clickListener;
  private View view;
  private Dialog dialog;

  public DialogController(Dialog dialog, View.OnClickListener clickListener) {
    this.dialog = dialog;
    this.clickListener = clickListener;
  }

  public final void bind(View view, Object tag) {
    view.setOnClickListener(clickListener);
    view.setTag(tag);
  }
  
  public final void dismissDialog() {
    view = null;
    dialog.dismiss();
  }
}
