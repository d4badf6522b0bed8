/*
 * Keeps an Android context in a final field that is assigned once at construction and has no
 * accessor.
 */
package com.google.android.youtube9nze.googlemobile.common.graphics.android;

import android.content.Context;

/**
 * Holds an android context.
 */
public class ContextHolder {
  private final Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }
}
