package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.core.model.Video;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's uploads. A video being deleted stays in the list, marked, until the delete is done.
 */
public final class UploadsAdapter extends VideoAdapter {
  private final Set pending = new HashSet();

  private UploadsAdapter(Context context, ToolbarHelper videoToolbar) {
    super(context, videoToolbar, null);
  }

  public static UploadsAdapter create(Context context, ToolbarHelper videoToolbar,
      ToolbarHelper selectionToolbar) {
    return new UploadsAdapter(context, videoToolbar);
  }

  /** Marks the video as being deleted. */
  public void removeVideo(Video video) {
    pending.add(video);
    notifyDataSetChanged();
  }

  public void clearPending(Video video) {
    pending.remove(video);
    notifyDataSetChanged();
  }

  public void remove(Video video) {
    removeItem(video);
  }

  @Override
  public boolean isEnabled(int position) {
    return !pending.contains(getItem(position));
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    if (pending.contains(getItem(position))) {
      view.findViewById(R.id.more).setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  protected CharSequence getDetails(Video video) {
    return pending.contains(video) ? context.getString(R.string.deleting)
        : super.getDetails(video);
  }
}
