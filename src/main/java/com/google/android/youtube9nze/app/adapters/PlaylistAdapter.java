/*
 * Binds Playlist objects to list rows and keeps one thumbnail bitmap per playlist content URI.
 * Adding or inserting a playlist puts the shared placeholder bitmap under its URI, clearing the
 * adapter also empties that cache, and binding reads the cache to choose both the image and its
 * scale type. Row creation and binding are split into final protected methods, so a subclass can
 * change how positions map to playlists and still reuse them. When a ToolbarHelper is supplied,
 * each row's more button is bound to its playlist.
 */
package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.ui.PlaceholderImages;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.model.Playlist;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts the internal playlist data to something that can be listed/queried by android's
 * listview.
 */
public class PlaylistAdapter extends BaseListAdapter {

  /**
   * Protected so subclasses can read strings and drawables, as the header subclass does.
   */
  protected final Resources resources;

  /**
   * Layout inflated for every new row; the one-argument constructor uses R.layout.playlist_item.
   */
  private final int itemLayoutId;
  private final LayoutInflater inflater;
  /**
   * May be null, and the more button is then left untouched on every bind.
   */
  private final ToolbarHelper toolbarHelper;
  /**
   * Maps a playlist contentUri to a Bitmap; two playlists with the same URI share one entry.
   */
  private final Map thumbnailCache;

  /**
   * Compared by identity in bindPlaylistView to choose centered rather than cropped scaling.
   */
  private final Bitmap noThumbBitmap;
  private final Bitmap placeholderBitmap;

  public PlaylistAdapter(Context context) {
    // Passes no toolbar helper, so rows from this constructor get no more-button binding.
    this(context, null, R.layout.playlist_item);
  }

  public PlaylistAdapter(Context context, ToolbarHelper toolbarHelper, int itemLayoutId) {
    this.itemLayoutId = itemLayoutId;
    inflater = LayoutInflater.from(context);
    resources = context.getResources();
    thumbnailCache = new HashMap();
    this.toolbarHelper = toolbarHelper;
    // Both bitmaps are created once per adapter and shared by every row, which is what lets the
    // identity check at bind time work.
    placeholderBitmap = PlaceholderImages.getPlaceholder(resources);
    noThumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_no_thumb);
  }

  /**
   * Adds a playlist to this adapter's underlying data collection. Playlist can't be null.
   */
  @Override
  protected final void insertItem(int location, Object object) {
    Playlist playlist = (Playlist) object;
    // Casting null succeeds, so a null argument still reaches this check and is rejected.
    Preconditions.checkNotNull(playlist, "playlist can't be null");

    // Seeding the placeholder before the row exists means its first bind finds a bitmap; an
    // existing entry for the same URI is reset to the placeholder.
    thumbnailCache.put(playlist.contentUri, placeholderBitmap);
    super.insertItem(location, playlist);
  }

  /**
   * Adds a playlist to the end of this adapter's underlying data collection. playlist can't be null.
   */
  @Override
  protected final void addItem(Object object) {
    Playlist playlist = (Playlist) object;
    Preconditions.checkNotNull(playlist, "playlist can't be null");

    thumbnailCache.put(playlist.contentUri, placeholderBitmap);
    super.addItem(playlist);
  }

  /**
   * Clears the data stored by this adapter.
   */
  @Override
  public final void clearItems() {
    // Drops every cached thumbnail; playlists added afterwards start again from the placeholder.
    thumbnailCache.clear();
    super.clearItems();
  }

  /**
   * Only freshly inflated views get a PlaylistHolder tag, and recycled views are returned as they
   * are, so callers must pass back only views made here.
   */
  protected final View recycleOrInflate(View convertView, ViewGroup parent) {
    View view;
    if (convertView == null) {
      view = inflater.inflate(itemLayoutId, parent, false);
      PlaylistHolder holder = new PlaylistHolder(view);
      view.setTag(holder);
    } else {
      view = convertView;
    }
    return view;
  }

  /**
   * Factor out all the actual list-view work, so that sub-classes can use this behavior
   * easily.
   */
  protected final View bindPlaylistView(Playlist playlist, View convertView, ViewGroup parent) {
    View view = recycleOrInflate(convertView, parent);

    PlaylistHolder holder = (PlaylistHolder) view.getTag();
    // The icon, size and thumbnail checks guard against an itemLayoutId whose layout lacks these
    // views, in which case findViewById returned null.
    if (holder.iconView != null) {
      // Hiding the icon here also resets a recycled header row, on which the subclass made it
      // visible.
      holder.iconView.setVisibility(View.GONE);
    }
    holder.titleView.setText(playlist.title);

    if (holder.sizeView != null) {
      // The size both picks the plural form and fills the format argument; for example, a size of
      // 1 selects the singular quantity string.
      holder.sizeView.setText(resources.getQuantityString(R.plurals.playlist_size, playlist.size,
          playlist.size));
    }

    if (holder.thumbnailView != null) {
      Bitmap bitmap = (Bitmap) thumbnailCache.get(playlist.contentUri);
      // With no cache entry for the URI, the image view is left as it was.
      if (bitmap != null) {
        // The no-thumbnail image is centered without scaling, while real thumbnails are cropped to
        // fill the view.
        holder.thumbnailView.setScaleType(bitmap == noThumbBitmap ? ImageView.ScaleType.CENTER
            : ImageView.ScaleType.CENTER_CROP);
        holder.thumbnailView.setImageBitmap(bitmap);
      }
    }

    // With a helper present, moreView is assumed to exist; making it clickable and visible on
    // every bind restores rows on which a header bind hid it.
    if (toolbarHelper != null) {
      holder.moreView.setClickable(true);
      holder.moreView.setVisibility(View.VISIBLE);
      toolbarHelper.bind(holder.moreView, playlist);
    }
    return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return bindPlaylistView((Playlist) getItem(position), convertView, parent);
  }
}
