/*
 * Shows a full-size dark text panel over the player until a live event starts, giving the minutes
 * left to its start; a tap hides it and asks the listener to refresh.
 */
package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.LiveEvent;
import com.google.android.youtube9nze.core.utils.SharedState;

/**
 * Covers the player while a live event has not begun: says when it starts; a tap tries again.
 */
public final class LiveEventOverlay extends TextView implements View.OnClickListener {
  private final SharedState clock;
  private final VideoEventListener listener;

  public LiveEventOverlay(Activity activity, SharedState clock, VideoEventListener listener) {
    super(activity);
    this.clock = clock;
    this.listener = listener;
    setGravity(Gravity.CENTER);
    setTextColor(Color.WHITE);
    setBackgroundColor(0xcc000000);
    setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    setOnClickListener(this);
    setVisibility(View.GONE);
  }

  public void show(LiveEvent event) {
    // Gives whole minutes remaining, truncated and clamped at zero, so a start already past shows
    // 0; for example, 150000 ms ahead gives 2 minutes.
    long minutes = Math.max(0, (event.startTime.getTime() - clock.now()) / 60000);
    setText(getContext().getString(R.string.live_event_upcoming, minutes));
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    // Hiding first means the overlay stays gone unless the refresh shows it again.
    hide();
    listener.onRefresh();
  }
}
