/*
 * Holds the name, icon and checkmark views of one screen row, together with the adapter that
 * created it. Any lookup can return null, and ScreenChooserAdapter leaves such a row unbound.
 */
package com.google.android.youtube9nze.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * Row holder for the screen list rows.
 *
 */
final class ScreenHolder {

  final ScreenChooserAdapter owner;
  final TextView nameView;
  final ImageView iconView;
  final ImageView selectedView;

  public ScreenHolder(ScreenChooserAdapter owner, View view) {
    this.owner = owner;
    nameView = (TextView) view.findViewById(R.id.device_name);
    iconView = (ImageView) view.findViewById(R.id.device_icon);
    selectedView = (ImageView) view.findViewById(R.id.selected);
  }
}
