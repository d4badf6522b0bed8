/*
 * Looks up the author, time and content text views of a comment row once, so CommentAdapter can
 * rebind a recycled row without calling findViewById again.
 */
package com.google.android.youtube9nze.app.adapters;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * A view holder for comments.
 */
final class CommentHolder {

  public final TextView authorView;
  public final TextView timeView;
  public final TextView contentView;

  public CommentHolder(View view) {
    authorView = (TextView) view.findViewById(R.id.author);
    timeView = (TextView) view.findViewById(R.id.time);
    contentView = (TextView) view.findViewById(R.id.comment);
  }
}
