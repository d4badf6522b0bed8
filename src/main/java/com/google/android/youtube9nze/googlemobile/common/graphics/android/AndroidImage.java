package com.google.android.youtube9nze.googlemobile.common.graphics.android;

import android.graphics.Bitmap;

/**
 * An in-memory image.
 */
public class AndroidImage {
  /** The current number of images created that have actual memory outstanding. */
  private static volatile int instanceCount = 0;

  private boolean ownsBitmap;
  private volatile Bitmap bitmap;

  @Override
  protected void finalize() throws Throwable {
    // Only an image that owns its bitmap counts toward instanceCount, so only that branch
    // decrements it.
    if (ownsBitmap) {
      Bitmap disposeBitmap;
      // The bitmap is swapped out under the instance lock so a concurrent clear cannot lead to a
      // second decrement.
      synchronized (this) {
        disposeBitmap = bitmap;
        bitmap = null;
      }
      if (disposeBitmap != null) {
        synchronized (AndroidImage.class) {
          // A negative count means more releases than acquisitions were recorded.
          if (--instanceCount < 0) {
            throw new IllegalStateException();
          }
        }
      }
    } else {
      bitmap = null;
    }

    super.finalize();
  }

  /**
   * Whether automatic scaling is applied to images.
   */
  public enum AutoScale {
    /**
     * Scaling is either on or off; there is no third state.
     */
    AUTO_SCALE_ENABLED, AUTO_SCALE_DISABLED
  }
}
