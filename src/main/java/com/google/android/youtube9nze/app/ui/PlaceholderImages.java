/*
 * Hands out one shared 4 by 3 light-grey bitmap, built on first use, for thumbnails that are still
 * loading.
 */
package com.google.android.youtube9nze.app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The image that a thumbnail shows until its own has loaded.
 */
public final class PlaceholderImages {
  private static Bitmap placeholder;

  private PlaceholderImages() {
  }

  /**
   * synchronized so that two threads cannot both build it; every caller gets the same Bitmap
   * object.
   */
  public static synchronized Bitmap getPlaceholder(Resources resources) {
    if (placeholder == null) {
      placeholder = Bitmap.createBitmap(resources.getDisplayMetrics(), 4, 3, Bitmap.Config.ARGB_8888);
      placeholder.eraseColor(Color.LTGRAY);
    }
    return placeholder;
  }
}
