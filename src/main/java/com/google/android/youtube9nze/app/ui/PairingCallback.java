/*
 * Receives the result of the pairing dialog's pair request: on success it connects the remote
 * client to the returned screen with the dialog's video, on failure it reports an invalid pairing
 * code.
 */
package com.google.android.youtube9nze.app.ui;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.ytremote.model.ScreenInfo;

final class PairingCallback implements AsyncCallback {
  final PairWithScreenDialog owner;

  PairingCallback(PairWithScreenDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onError(Object code, Exception e) {
    // Every error, whatever its cause, is shown as an invalid code.
    ErrorHelper.showMessage(owner.activity, R.string.invalid_pairing_code);
  }

  @Override
  public void onResponse(Object code, Object response) {
    // The response is cast to ScreenInfo; another type would throw ClassCastException.
    ScreenInfo newScreen = (ScreenInfo) response;
    owner.remoteClient.connect(newScreen, owner.video);
    // id of the pairing dialog in the hosting activity
    owner.activity.dismissDialog(31);
  }
}
