package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.core.model.Playlist;

/**
 * An adapter for a listview that contains a list of playlists with a few headers: the first is a
 * "watch later" list, the second is a "favorite" video list, and the third (optional) is a
 * "create a new list" entry.
 */
public final class PlaylistWithHeadersAdapter extends PlaylistAdapter {

  /** The number of custom header list items */
  private int headerCount;

  @Override
  public Object getItem(int position) {
    // Header positions have no backing playlist and return null; later positions shift down by
    // headerCount.
    return position < headerCount ? null : super.getItem(position - headerCount);
  }

  /**
   * @param favoriteHeader if true, adds a third header after the "favorites" header
   */
  public PlaylistWithHeadersAdapter(Context context, ToolbarHelper toolbarHelper, int itemLayoutId,
      boolean favoriteHeader) {
    super(context, toolbarHelper, itemLayoutId);

    // Two fixed headers plus one optional: 2 without favoriteHeader, 3 with it.
    headerCount = 1 + (1 + (favoriteHeader ? 1 : 0));
  }

  @Override
  public int getCount() {
    // Headers are counted on top of the playlists, so 4 playlists with favoriteHeader give 7 rows.
    return super.getCount() + headerCount;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View result;
    // Non-header rows map to playlist index position - headerCount, e.g. position 3 with 3 headers
    // binds playlist 0.
    if (position >= headerCount) {
      result = bindPlaylistView((Playlist) super.getItem(position - headerCount), convertView,
          parent);
    } else {
      result = recycleOrInflate(convertView, parent);
      PlaylistHolder holder = (PlaylistHolder) result.getTag();

      if (position == 0) {
        holder.titleView.setText(resources.getString(R.string.channel_watch_later));
        holder.iconView.setImageResource(R.drawable.ic_list_watch_later);
      } else if (position == 1) {
        holder.titleView.setText(resources.getString(R.string.channel_favorites));
        holder.iconView.setImageResource(R.drawable.ic_list_favorite);
      } else if (position == 2) {
        holder.titleView.setText(resources.getString(R.string.create_playlist_entry));
        holder.iconView.setImageResource(R.drawable.ic_list_add_new);
      }
      // A recycled playlist row may have shown these views, so the more button is hidden and the
      // icon shown on every header bind.
      holder.moreView.setVisibility(View.GONE);
      holder.iconView.setVisibility(View.VISIBLE);
    }
    return result;
  }
}
