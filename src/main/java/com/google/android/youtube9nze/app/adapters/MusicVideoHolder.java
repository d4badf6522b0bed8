/*
 * Caches the label, length and now-playing views of a music video row for reuse when the row is
 * recycled.
 */
package com.google.android.youtube9nze.app.adapters;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * A holder for music videos.
 */
final class MusicVideoHolder {

  public final TextView informationView;
  public final TextView lengthView;
  /**
   * Held as a plain View because the adapter only toggles its visibility.
   */
  public final View nowPlayingView;

  public MusicVideoHolder(View view) {
    informationView = (TextView) view.findViewById(R.id.information);
    lengthView = (TextView) view.findViewById(R.id.length);
    nowPlayingView = view.findViewById(R.id.now_playing);
  }
}
