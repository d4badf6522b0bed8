/*
 * List adapter for the privacy spinner that offers every Privacy value in declaration order. The
 * closed spinner row and the drop-down rows use separate layouts, inflated through the spinner's
 * inflater. Each new row stores a view holder in its tag, so binding a recycled row needs only the
 * tag lookup and a bindPrivacy call.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.model.Video.Privacy;

import java.util.Arrays;

final class PrivacyAdapter extends BaseListAdapter {
  final PrivacySpinner spinner;
  
  public PrivacyAdapter(PrivacySpinner spinner) {
    this.spinner = spinner;
    // Items come from Privacy.values(), so positions follow the enum's declaration order.
    setItems(Arrays.asList(Privacy.values()));
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    PrivacyViewHolder privacyHolder;
    // A null convertView means no row can be reused; the new holder is kept as the tag so later
    // reuse skips findViewById.
    if (convertView == null) {
      convertView = spinner.inflater.inflate(R.layout.privacy_item, null);
      privacyHolder = new PrivacyViewHolder(this, convertView);
      convertView.setTag(privacyHolder);
    } else {
      privacyHolder = (PrivacyViewHolder) convertView.getTag();
    }

    Privacy privacy = (Privacy) getItem(position);
    privacyHolder.bindPrivacy(privacy);

    return convertView;
  }

  @Override
  public final View getDropDownView(int position, View convertView, ViewGroup parent) {
    PrivacyDropdownViewHolder privacyHolder;
    if (convertView == null) {
      // Drop-down rows use their own layout and a holder that also fills the description.
      convertView = spinner.inflater.inflate(R.layout.privacy_dropdown, null);
      privacyHolder = new PrivacyDropdownViewHolder(this, convertView);
      convertView.setTag(privacyHolder);
    } else {
      privacyHolder = (PrivacyDropdownViewHolder) convertView.getTag();
    }

    Privacy privacy = (Privacy) getItem(position);
    privacyHolder.bindPrivacy(privacy);

    return convertView;
  }
}
