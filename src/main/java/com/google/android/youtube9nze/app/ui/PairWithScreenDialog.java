/*
 * Builds the full-screen dialog in which a user types a pairing code and a screen name to pair
 * with a screen. createDialog inflates the layout and fills the name field with a numbered
 * default. It wires the code field to PairingCodeFormatter. The keyboard Done action and the done
 * button both call the screens client's pair with the shared pairingCallback. On success that
 * callback connects the remote client to the new screen with the video held here. So
 * setScreenNumber must come before createDialog, and setVideo before pairing completes.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.app.RemoteClient;
import com.google.android.youtube9nze.app.ScreensClient;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.model.Video;
import com.google.android.youtube9nze.core.utils.Preconditions;

public final class PairWithScreenDialog {
  final Activity activity;
  /**
   * Passed to the remote client when pairing succeeds; stays null if setVideo was never called.
   */
  Video video;
  EditText pairingCodeField;
  final RemoteClient remoteClient;
  final ActivityCallback pairingCallback;
  private Dialog dialog;
  /**
   * Zero-based; the default name uses screenNumber + 1, so 0 formats the screen_name string with
   * 1.
   */
  private int screenNumber;
  EditText screenNameField;
  private Button doneButton;
  final ScreensClient screensClient;

  public PairWithScreenDialog(Activity activity, ScreensClient screensClient,
      RemoteClient remoteClient) {
    this.screensClient = Preconditions.checkNotNull(screensClient, "screensClient can not be null");
    this.activity = Preconditions.checkNotNull(activity, "context can not be null");
    this.remoteClient = Preconditions.checkNotNull(remoteClient, "remoteClient can not be null");
    // Created once and shared by both submit listeners, so every pair request reports to the same
    // PairingCallback.
    this.pairingCallback = new ActivityCallback(this.activity, new PairingCallback(this));
  }

  public final Dialog createDialog() {
    dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setContentView(R.layout.pair_with_screen_dialog);
    TextView pairWithScreenMessage =
        (TextView) dialog.findViewById(R.id.pair_with_screen_message);
    // The message resource holds HTML markup, which Html.fromHtml turns into styled text.
    pairWithScreenMessage.setText(Html.fromHtml(
        activity.getResources().getString(R.string.pair_with_screen_message)));
    pairingCodeField = (EditText) dialog.findViewById(R.id.pairing_code);
    screenNameField = (EditText) dialog.findViewById(R.id.screen_name);
    // Read here, so a later setScreenNumber call does not change a dialog already built.
    String screenName = activity.getResources().getString(R.string.screen_name, screenNumber + 1);
    screenNameField.setText(screenName);
    pairingCodeField.addTextChangedListener(new PairingCodeFormatter(this));
    // The IME Done key is labelled with the connect string; PairingActionListener treats
    // IME_ACTION_DONE as a submit.
    screenNameField.setImeActionLabel(activity.getResources().getString(R.string.connect),
        EditorInfo.IME_ACTION_DONE);
    screenNameField.setOnEditorActionListener(new PairingActionListener(this));

    doneButton = (Button) dialog.findViewById(R.id.done_button);
    doneButton.setOnClickListener(new PairingDoneClickListener(this));
    return dialog;
  }

  public final void setScreenNumber(int screenNumber) {
    this.screenNumber = screenNumber;
  }

  public final void setVideo(Video video) {
    this.video = video;
  }
}
