/*
 * Shows the signed-in account's name as the activity's title.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;

import com.google.android.youtube9nze.core.client.GDataClient;
import com.google.android.youtube9nze.core.client.ImageClient;
import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * The channel screen's menu bar, which names the signed-in user.
 */
public final class MenuController {
  private final Activity activity;

  public MenuController(Activity activity, GDataClient gdataClient, ImageClient imageClient) {
    this.activity = activity;
  }

  public void setUserAuth(UserAuth userAuth) {
    // userAuth must be non-null; each call replaces the title with its account.
    activity.setTitle(userAuth.account);
  }
}
