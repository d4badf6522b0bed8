/*
 * View holder for the privacy spinner's drop-down rows; it binds icon and label through its base
 * and also sets a description looked up per Privacy in PrivacySpinner.descriptionIds.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.Video.Privacy;

final class PrivacyDropdownViewHolder extends PrivacyViewHolder {
  final PrivacyAdapter adapter;
  
  public TextView description;

  public PrivacyDropdownViewHolder(PrivacyAdapter adapter, View view) {
    super(adapter, view);
    this.adapter = adapter;
    description = (TextView) view.findViewById(R.id.description);
  }

  @Override
  public void bindPrivacy(Privacy privacy) {
    super.bindPrivacy(privacy);
    // The layout may lack a description view, in which case only icon and label are set.
    if (description != null) {
      description.setText(PrivacySpinner.descriptionIds.get(privacy));
    }
  }
}
