/*
 * Caches the views of a playlist row. Any of them can be null when the chosen layout lacks that
 * id, which is why PlaylistAdapter checks the icon, size and thumbnail before use.
 */
package com.google.android.youtube9nze.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * A view holder for playlists.
 */
public final class PlaylistHolder {

  /**
   * Made visible only on header rows; normal playlist binds hide it.
   */
  public final ImageView iconView;
  public final TextView titleView;
  public final TextView sizeView;
  public final ImageView thumbnailView;
  public final ImageView moreView;

  public PlaylistHolder(View view) {
    titleView = (TextView) view.findViewById(R.id.title);
    sizeView = (TextView) view.findViewById(R.id.size);
    thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
    moreView = (ImageView) view.findViewById(R.id.more);
    iconView = (ImageView) view.findViewById(R.id.icon);
  }
}
