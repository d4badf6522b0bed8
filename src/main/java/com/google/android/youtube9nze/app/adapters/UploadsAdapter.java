/*
 * Lists the user's uploads, with the transfers still in progress shown ahead of the finished
 * videos. Positions below transfers.size() map to transfers, and the rest are shifted down into
 * the video list that VideoAdapter keeps. The pending set marks videos whose delete has been asked
 * for: removeVideo adds to it, and clearPending or remove end that state. While a video is
 * pending, its row reads "deleting", cannot be tapped and hides its "more" view. Videos are
 * inserted only if no listed video has the same id.
 */
package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.ui.PlaceholderImages;
import com.google.android.youtube9nze.app.ui.ToolbarHelper;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.transfer.Transfer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's uploads, after the transfers still running (each with its progress and a "more" view
 * for the selection toolbar). A video being deleted stays in the list, marked, until the delete
 * is done.
 */
public final class UploadsAdapter extends VideoAdapter {
  /**
   * Videos marked as being deleted. They stay in the base list until remove is called; a
   * membership test here only changes how the row is drawn and whether it can be tapped.
   */
  private final Set pending = new HashSet();
  private final ToolbarHelper selectionToolbar;
  /**
   * Transfers shown at the top. The list is replaced as a whole by setTransfers and never changed
   * in place.
   */
  private List transfers = new ArrayList();

  private UploadsAdapter(Context context, ToolbarHelper videoToolbar,
      ToolbarHelper selectionToolbar) {
    super(context, videoToolbar, null);
    this.selectionToolbar = selectionToolbar;
  }

  public static UploadsAdapter create(Context context, ToolbarHelper videoToolbar,
      ToolbarHelper selectionToolbar) {
    return new UploadsAdapter(context, videoToolbar, selectionToolbar);
  }

  /** Marks the video as being deleted. */
  public void removeVideo(Video video) {
    pending.add(video);
    notifyDataSetChanged();
  }

  /**
   * Ends the deleting state without removing the video, so its row is drawn and enabled as usual
   * again.
   */
  public void clearPending(Video video) {
    pending.remove(video);
    notifyDataSetChanged();
  }

  /**
   * Takes the video out of the base list. It does not touch pending, so clearPending is still
   * needed to drop the marker.
   */
  public void remove(Video video) {
    removeItem(video);
  }

  public void setTransfers(List transfers) {
    // A copy is kept, so later changes to the caller's list do not shift positions until
    // setTransfers is called again.
    this.transfers = new ArrayList(transfers);
    notifyDataSetChanged();
  }

  /** Shows a new upload first. */
  public void addUpload(Video video) {
    insertItem(0, video);
    notifyDataSetChanged();
  }

  /** A video is listed once, by its id: a reloaded page may hold a new upload already. */
  @Override
  protected void insertItem(int location, Object item) {
    // Checks for the same id against the base list only, so an item that is already listed is
    // dropped silently.
    if (!listed((Video) item)) {
      super.insertItem(location, item);
    }
  }

  @Override
  protected void addItem(Object item) {
    // Appends at the end of the video part by routing through insertItem, so appended pages get
    // the same duplicate check.
    insertItem(super.getCount(), item);
  }

  /**
   * Uses the super accessors because this class's getCount and getItem include the transfer rows,
   * which are not videos and would break the cast.
   */
  private boolean listed(Video video) {
    for (int i = 0; i < super.getCount(); i++) {
      if (((Video) super.getItem(i)).id.equals(video.id)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getCount() {
    // Transfer rows come first, so the count is their number plus the videos; for example, 2
    // transfers and 5 videos give 7.
    return transfers.size() + super.getCount();
  }

  @Override
  public Object getItem(int position) {
    // With 2 transfers, position 1 is the second transfer and position 3 is video 1 of the base
    // list (3 − 2).
    return position < transfers.size() ? transfers.get(position)
        : super.getItem(position - transfers.size());
  }

  @Override
  public boolean isEnabled(int position) {
    // Transfer rows and pending videos are never tappable. The network check in VideoAdapter is
    // not consulted; this adapter is built with no monitor anyway.
    return position >= transfers.size() && !pending.contains(getItem(position));
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Transfer rows reuse the video row layout: the details line shows either the failure text or
    // the progress, and the thumbnail is always the placeholder.
    if (position < transfers.size()) {
      Transfer transfer = (Transfer) transfers.get(position);
      View view = convertView != null ? convertView
          : LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
      ((TextView) view.findViewById(R.id.title)).setText(transfer.title);
      ((TextView) view.findViewById(R.id.details)).setText(transfer.error != null
          ? context.getString(R.string.upload_failed)
          : context.getString(R.string.uploading, transfer.progress()));
      ((ImageView) view.findViewById(R.id.thumbnail)).setImageBitmap(
          PlaceholderImages.getPlaceholder(context.getResources()));
      View more = view.findViewById(R.id.more);
      more.setVisibility(View.VISIBLE);
      // The selection toolbar gets the transfer itself, not a video.
      selectionToolbar.bind(more, transfer);
      view.setEnabled(false);
      return view;
    }
    // Video rows are drawn by VideoAdapter, which sets the "more" view visible when a toolbar is
    // set. Pending rows then hide it again here.
    View view = super.getView(position, convertView, parent);
    if (pending.contains(getItem(position))) {
      view.findViewById(R.id.more).setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  protected CharSequence getDetails(Video video) {
    // getView in VideoAdapter calls this, so a pending video's owner or state line becomes the
    // "deleting" text.
    return pending.contains(video) ? context.getString(R.string.deleting)
        : super.getDetails(video);
  }
}
