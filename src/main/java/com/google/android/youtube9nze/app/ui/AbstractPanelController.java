package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.async.UserAuthorizer;
import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.ui.ClickListener;
import com.google.android.youtube9nze.plus1.Plus1Client;

/**
 * The watch screen's info panel for the current video. The like/dislike subpanel sits with the
 * channel buttons for a new video and moves to the +1 panel once the user likes the video.
 */
public abstract class AbstractPanelController {
  protected final Activity activity;
  protected final View parent;
  protected final Analytics analytics;
  protected final PlusOneClient navigator;
  protected final GDataClient gdataClient;
  protected final ImageClient imageClient;
  protected final ClickListener clickListener;
  protected final UserAuthorizer userAuthorizer;
  protected final Plus1Client plus1Client;
  protected Video video;

  protected AbstractPanelController(Activity activity, View parent, Analytics analytics,
      PlusOneClient navigator, GDataClient gdataClient, ImageClient imageClient,
      ClickListener clickListener, UserAuthorizer userAuthorizer, Plus1Client plus1Client) {
    this.activity = activity;
    this.parent = parent;
    this.analytics = analytics;
    this.navigator = navigator;
    this.gdataClient = gdataClient;
    this.imageClient = imageClient;
    this.clickListener = clickListener;
    this.userAuthorizer = userAuthorizer;
    this.plus1Client = plus1Client;
  }

  public void setVideo(Video video) {
    this.video = video;
    // Each new video puts the subpanel back with the channel buttons.
    moveSubpanelToChannel();
  }

  /** Called once the user's rating of the video is stored. */
  public void onVideoRated(boolean like) {
    // A dislike leaves the subpanel where it is.
    if (like) {
      moveSubpanelToPlus1();
    }
  }

  /** Shows the +1 panel: its button loads the video's +1 count and state. */
  protected void moveSubpanelToPlus1() {
    PlusOneButton button = (PlusOneButton) parent.findViewById(R.id.plus1_button);
    // Does nothing without a plus1_button under parent or a watch URI. setVideo must have run
    // first, since video is dereferenced.
    if (button != null && video.watchUri != null) {
      // init must come before start on the button.
      button.init(plus1Client, userAuthorizer);
      button.start(activity, video.watchUri);
    }
  }

  /**
   * Does nothing here; subclasses that place the subpanel override it.
   */
  protected void moveSubpanelToChannel() {
  }
}
