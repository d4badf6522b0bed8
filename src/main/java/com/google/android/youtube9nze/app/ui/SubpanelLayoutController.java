/*
 * Extends the base controller's subpanel moves by reparenting the like/dislike view itself. Going
 * to +1 shows the +1 panel and moves the view into it; going to channel hides that panel and moves
 * the view back. The three views are looked up once from the parent in the constructor. Both moves
 * do nothing when any of them is missing. The +1 panel's visibility records where the subpanel
 * sits, so a repeated call does not move it twice.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.ui.ClickListener;
import com.google.android.youtube9nze.plus1.Plus1Client;

/**
 * An {@link AbstractPanelController} that moves the like/dislike subpanel
 * between the channel button panel and the +1 button panel.
 */
public final class SubpanelLayoutController extends AbstractPanelController {
  private final LinearLayout channelButtonPanel;
  private final LinearLayout plus1ButtonPanel;
  private final View likeDislikeSubpanel;

  public SubpanelLayoutController(Activity activity, View parent,
      Analytics analytics, PlusOneClient plusOneClient,
      GDataClient gdataClient, ImageClient imageClient,
      ClickListener clickListener, UserAuthorizer userAuthorizer,
      Plus1Client plus1Client) {
    super(activity, parent, analytics, plusOneClient, gdataClient, imageClient,
        clickListener, userAuthorizer, plus1Client);
    channelButtonPanel = (LinearLayout) parent
        .findViewById(R.id.channel_button_panel);
    plus1ButtonPanel = (LinearLayout) parent
        .findViewById(R.id.plus1_button_panel);
    likeDislikeSubpanel = parent
        .findViewById(R.id.like_dislike_subpanel);
  }

  @Override
  protected void moveSubpanelToPlus1() {
    // The base class's handling runs first, before any view moves.
    super.moveSubpanelToPlus1();
    // Without the visibility test a second call would add the subpanel to the +1 panel again while
    // it is already a child there, and ViewGroup.addView throws IllegalStateException for a view
    // that has a parent.
    if (plus1ButtonPanel != null && channelButtonPanel != null
        && likeDislikeSubpanel != null
        && plus1ButtonPanel.getVisibility() != LinearLayout.VISIBLE) {
      plus1ButtonPanel.setVisibility(LinearLayout.VISIBLE);
      // Removed before being added, since a view can have only one parent.
      channelButtonPanel.removeView(likeDislikeSubpanel);
      plus1ButtonPanel.addView(likeDislikeSubpanel);
    }
  }

  @Override
  protected void moveSubpanelToChannel() {
    super.moveSubpanelToChannel();
    // Mirror of the move to +1: GONE marks the subpanel as back in the channel panel.
    if (plus1ButtonPanel != null && channelButtonPanel != null
        && likeDislikeSubpanel != null
        && plus1ButtonPanel.getVisibility() != LinearLayout.GONE) {
      plus1ButtonPanel.setVisibility(LinearLayout.GONE);
      plus1ButtonPanel.removeView(likeDislikeSubpanel);
      channelButtonPanel.addView(likeDislikeSubpanel);
    }
  }
}
