/*
 * Final ContextHolder subclass whose constructor just hands the Android context upward.
 */
package com.google.android.youtube9nze.googlemobile.common.graphics.android;

import android.content.Context;

public final class AndroidGraphicsContext extends ContextHolder {
  public AndroidGraphicsContext(Context androidContext) {
    super(androidContext);
  }
}
