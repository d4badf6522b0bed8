package com.google.android.youtube9nze.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.google.android.youtube9nze.R;

/**
 * Warns that a 3D video needs a fast network: continue goes on to the age check and playback,
 * cancel closes. The preference prefKey set to false turns the warning off.
 */
public final class Warning3dOverlay implements DialogInterface.OnClickListener,
    DialogInterface.OnCancelListener {
  private final Activity activity;
  private final PlaybackListener listener;
  private final String prefKey;
  private final String message;

  public Warning3dOverlay(Activity activity, PlaybackListener listener, String prefKey,
      String message) {
    this.activity = activity;
    this.listener = listener;
    this.prefKey = prefKey;
    this.message = message;
  }

  public void show() {
    // The default is true, so the warning shows unless the preference is explicitly false. When it
    // is off, playback goes on to the age check as if continued.
    if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(prefKey, true)) {
      listener.onAgeGate();
      return;
    }
    new AlertDialog.Builder(activity).setMessage(message)
        .setPositiveButton(R.string.continue_playback, this)
        .setNegativeButton(R.string.cancel, this).setOnCancelListener(this).show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any button but the positive one closes.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      listener.onAgeGate();
    } else {
      listener.onClose();
    }
  }

  /**
   * Back or a tap outside the dialog closes, as cancel does.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    listener.onClose();
  }
}
