/*
 * Builds a hidden bar for a playing ad with a title, a visit-advertiser button and a skip button,
 * and routes each tap to the player event listener. show() fills in the title and decides whether
 * skip appears before making the bar visible. hide() only hides it, and setPortrait switches
 * between a stacked and a side-by-side layout.
 */
package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.model.AdInfo;

/**
 * Shown over a playing ad: its title (a tap opens the advertiser's click URL), the advertiser's
 * page and, for a skippable ad, the skip button.
 */
public final class AdOverlay extends LinearLayout implements View.OnClickListener {
  private final PlayerEventListener listener;
  private final TextView title;
  private final Button visit;
  private final Button skip;

  public AdOverlay(Activity activity, PlayerEventListener listener) {
    super(activity);
    this.listener = listener;
    // A translucent black background (alpha 0xaa) keeps the white text readable over the video.
    setBackgroundColor(0xaa000000);
    title = new TextView(activity);
    title.setTextColor(Color.WHITE);
    visit = new Button(activity);
    visit.setText(R.string.ad_visit_advertiser);
    skip = new Button(activity);
    skip.setText(R.string.ad_skip);
    for (View view : new View[] {title, visit, skip}) {
      view.setOnClickListener(this);
      addView(view);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    setLayoutParams(params);
    setVisibility(View.GONE);
  }

  public void show(AdInfo ad) {
    // An ad without a title shows the generic ad string instead of an empty label.
    title.setText(ad.title == null ? getContext().getString(R.string.ad) : ad.title);
    skip.setVisibility(ad.isSkippable() ? View.VISIBLE : View.GONE);
    setVisibility(View.VISIBLE);
  }

  public void hide() {
    setVisibility(View.GONE);
  }

  /** Side by side in landscape, stacked in portrait. */
  public void setPortrait(boolean portrait) {
    setOrientation(portrait ? VERTICAL : HORIZONTAL);
  }

  @Override
  public void onClick(View view) {
    if (view == visit) {
      listener.onVisitAdvertiser();
    } else if (view == skip) {
      listener.onSkipAd();
    } else {
      // Any other clicked view can only be the title, since these three views alone have this
      // listener set.
      listener.onAdTitleClicked();
    }
  }
}
