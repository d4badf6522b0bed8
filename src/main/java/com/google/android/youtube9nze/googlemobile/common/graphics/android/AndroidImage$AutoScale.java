package com.google.android.youtube9nze.googlemobile.common.graphics.android;

/**
 * Whether automatic scaling is applied to images.
 */
public enum AndroidImage$AutoScale {
  /**
   * Scaling is either on or off; there is no third state.
   */
  AUTO_SCALE_ENABLED, AUTO_SCALE_DISABLED
}
