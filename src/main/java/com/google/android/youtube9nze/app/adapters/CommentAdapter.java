/*
 * Builds read-only comment rows for a list. Each row is inflated once and keeps a CommentHolder in
 * its tag, so a recycled row is rebound from the Comment at its position without looking its views
 * up again. Every row reports itself disabled, so rows only show comments and take no selection or
 * clicks.
 */
package com.google.android.youtube9nze.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.model.Comment;
import com.google.android.youtube9nze.core.utils.TimeFormatter;

/**
 * An adapter for displaying a list of comments.
 *
 */
public final class CommentAdapter extends BaseListAdapter {

  /**
   * Used only to turn each comment's published date into elapsed-time text through TimeFormatter.
   */
  private final Resources resources;
  private final LayoutInflater inflater;

  public CommentAdapter(Context context) {
    resources = context.getResources();
    inflater = LayoutInflater.from(context);
  }

  /**
   * Returns false here and in isEnabled, so the list treats every row as non-selectable.
   */
  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return false;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CommentHolder holder;
    // A recycled view must be one this method inflated, because the else branch expects a
    // CommentHolder in its tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.comment_item, parent, false);
      holder = new CommentHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (CommentHolder) convertView.getTag();
    }

    // The cast assumes that only Comment objects were added to the adapter.
    Comment comment = (Comment) getItem(position);
    holder.authorView.setText(comment.author);
    String timeElapsed = TimeFormatter.format(comment.publishedDate, resources);
    holder.timeView.setText(timeElapsed);
    holder.contentView.setText(comment.content);
    return convertView;
  }
}
