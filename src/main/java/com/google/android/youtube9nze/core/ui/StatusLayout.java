package com.google.android.youtube9nze.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.youtube9nze.R;

/**
 * A status line laid in a view group: a message and, where asked, a retry button that tells the
 * listener.
 */
public final class StatusLayout {
  private final Activity activity;
  private final ViewGroup layout;
  private final ClickListener listener;
  private TextView message;
  private Button retry;

  private StatusLayout(Activity activity, ViewGroup layout, ClickListener listener) {
    this.activity = activity;
    this.layout = layout;
    this.listener = listener;
  }

  public static StatusLayout create(Activity activity, View layout, ClickListener listener) {
    // The layout must be a ViewGroup; any other view throws ClassCastException here.
    return new StatusLayout(activity, (ViewGroup) layout, listener);
  }

  /** Adds the message and the retry button, and hides the layout. */
  public void init() {
    message = new TextView(activity);
    retry = new Button(activity);
    retry.setText(R.string.retry);
    retry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onRequestPlay();
      }
    });
    layout.addView(message);
    layout.addView(retry);
    hide();
  }

  public void hide() {
    layout.setVisibility(View.GONE);
  }

  public void showMessage(int messageId, boolean canRetry) {
    // Resolves the string resource and shows it like plain text.
    showMessage(activity.getString(messageId), canRetry);
  }

  public void showMessage(String text, boolean canRetry) {
    message.setText(text);
    // Without retry only the message shows; the layout becomes visible either way.
    retry.setVisibility(canRetry ? View.VISIBLE : View.GONE);
    layout.setVisibility(View.VISIBLE);
  }
}
