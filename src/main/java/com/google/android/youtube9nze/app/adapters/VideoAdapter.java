/*
 * Builds list rows for videos on top of BaseListAdapter, which holds the items. getView fills each
 * row from the video and asks getDetails for the second line, which subclasses can override. It
 * takes the thumbnail from a map that setThumbnail fills as images arrive, falling back to a
 * placeholder until then. When a toolbar is given, each row's "more" view is shown and bound to
 * its video. Row enabling follows isEnabled, which with a network monitor depends on the current
 * network state.
 */
package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.network.NetworkMonitor;
import com.google.android.youtube9nze.app.ui.PlaceholderImages;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.async.Requester;
import com.google.android.youtube9nze.core.model.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of videos: thumbnail, title and owner (or why the video can't play), and a "more" view
 * when the list has a toolbar. With a network monitor, rows can be tapped only while the network
 * is available.
 */
public class VideoAdapter extends BaseListAdapter {
  protected final Context context;
  private final LayoutInflater inflater;
  private final ToolbarHelper toolbar;
  private final NetworkMonitor networkMonitor;
  /**
   * Maps a thumbnail Uri to its Bitmap. It grows with each setThumbnail call and is only read
   * through a video's hqThumbnailUri.
   */
  private final Map thumbnails = new HashMap();

  protected VideoAdapter(Context context, ToolbarHelper toolbar, NetworkMonitor networkMonitor) {
    this.context = context;
    this.toolbar = toolbar;
    this.networkMonitor = networkMonitor;
    inflater = LayoutInflater.from(context);
  }

  public static VideoAdapter create(Context context) {
    return new VideoAdapter(context, null, null);
  }

  public static VideoAdapter create(Context context, ToolbarHelper toolbar) {
    return new VideoAdapter(context, toolbar, null);
  }

  /** The adapter of a feed whose pages the item provider loads. */
  public static VideoAdapter create(Context context, Requester itemProvider,
      NetworkMonitor networkMonitor) {
    return new VideoAdapter(context, null, networkMonitor);
  }

  /**
   * Each arriving image redraws the whole list, so rows still showing the placeholder pick it up.
   */
  public void setThumbnail(Uri uri, Bitmap bitmap) {
    thumbnails.put(uri, bitmap);
    notifyDataSetChanged();
  }

  @Override
  public boolean areAllItemsEnabled() {
    // False because isEnabled can change per row, in this class with the network and in subclasses
    // per item.
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    // Without a monitor, every row is enabled. With one, all rows follow the current network state
    // together.
    return networkMonitor == null || networkMonitor.isNetworkAvailable();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is refilled in full below, except that the "more" view is only ever set
    // visible here, never hidden.
    View view = convertView != null
        ? convertView : inflater.inflate(R.layout.video_item, parent, false);
    Video video = (Video) getItem(position);
    ((TextView) view.findViewById(R.id.title)).setText(video.title);
    ((TextView) view.findViewById(R.id.details)).setText(getDetails(video));
    // A thumbnail not yet in the map gives null, so the placeholder is shown.
    Bitmap thumbnail = (Bitmap) thumbnails.get(video.hqThumbnailUri);
    ((ImageView) view.findViewById(R.id.thumbnail)).setImageBitmap(thumbnail != null
        ? thumbnail : PlaceholderImages.getPlaceholder(context.getResources()));
    if (toolbar != null) {
      View more = view.findViewById(R.id.more);
      more.setVisibility(View.VISIBLE);
      toolbar.bind(more, video);
    }
    // Mirrors isEnabled on the view, so subclasses that override isEnabled also change how the row
    // looks.
    view.setEnabled(isEnabled(position));
    return view;
  }

  protected CharSequence getDetails(Video video) {
    // A playable video shows its owner. Any other state shows the string resource that the state
    // names as its explanation.
    return video.state == Video.State.PLAYABLE
        ? video.owner : context.getString(video.state.explanationId);
  }
}
