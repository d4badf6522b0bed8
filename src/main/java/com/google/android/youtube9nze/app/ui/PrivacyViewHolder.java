/*
 * Holds the icon and label views of a privacy row and fills them for a given Privacy value.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.Video.Privacy;

class PrivacyViewHolder {
  final PrivacyAdapter adapter;
  
  public ImageView icon;

  public TextView label;

  public PrivacyViewHolder(PrivacyAdapter adapter, View view) {
    this.adapter = adapter;
    icon = (ImageView) view.findViewById(R.id.icon);
    label = (TextView) view.findViewById(R.id.label);
  }

  public void bindPrivacy(Privacy privacy) {
    // Each view is optional; a layout without it skips that part.
    if (icon != null) {
      // PRIVATE gets the locked icon, every other value the unlocked one.
      if (privacy == Privacy.PRIVATE) {
        icon.setImageResource(R.drawable.ic_yt_locked);
      } else {
        icon.setImageResource(R.drawable.ic_yt_unlocked);
      }
    }
    if (label != null) {
      // nameId is a string resource id carried by the Privacy enum value.
      label.setText(privacy.nameId);
    }
  }
}
