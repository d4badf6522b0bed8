package com.google.android.youtube9nze.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The device services that the watch screen's actions use.
 */
public class YouTubePlatformUtil {
  /**
   * Replaces whatever the clipboard holds with the text as a plain-text clip.
   */
  public void copyToClipboard(Context context, String text) {
    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText(text, text));
  }
}
