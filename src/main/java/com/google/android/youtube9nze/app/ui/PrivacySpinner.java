package com.google.android.youtube9nze.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.Video.Privacy;

import java.util.EnumMap;
import java.util.Map;

/**
 * Picks a video's privacy: each value with its lock icon and name, and in the open list a line
 * telling who can watch.
 */
public class PrivacySpinner extends Spinner {
  /**
   * One description string for each Privacy value, shown under its name in the open list.
   */
  static final Map<Privacy, Integer> descriptionIds = new EnumMap<>(Privacy.class);

  static {
    descriptionIds.put(Privacy.PUBLIC, R.string.privacy_public_description);
    descriptionIds.put(Privacy.UNLISTED, R.string.privacy_unlisted_description);
    descriptionIds.put(Privacy.PRIVATE, R.string.privacy_private_description);
  }

  final LayoutInflater inflater;

  /**
   * The adapter is set here, so the spinner always lists the privacy values.
   */
  public PrivacySpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater = LayoutInflater.from(context);
    setAdapter(new PrivacyAdapter(this));
  }

  /**
   * The adapter's items are Privacy values. With nothing selected this is null.
   */
  public Privacy getPrivacy() {
    return (Privacy) getSelectedItem();
  }

  /**
   * The position is the value's ordinal, so the adapter's rows must stay in Privacy's declared
   * order.
   */
  public void setPrivacy(Privacy privacy) {
    setSelection(privacy.ordinal());
  }
}
