/*
 * On successful authorization the pending click resumes; on failure the error is logged and the
 * button redraws.
 */
package com.google.android.plus1;

final class AuthorizationCallback implements PlusOneCallback {

  final BasePlusOneButton button;

  AuthorizationCallback(BasePlusOneButton button) {
    this.button = button;
  }

  @Override
  public void onSuccess(Object result) {
    // The prompt flag is cleared on both success and failure, before anything else.
    button.authPrompted = false;
    PlusOneLog.info("+1 authorization successful.");
    button.continueClick();
  }

  @Override
  public void onError(Exception exception) {
    button.authPrompted = false;
    PlusOneLog.error("+1 authorization failed.", exception);
    // A refused authorization abandons the pending click: the flag drops, the account name becomes
    // the status text, and the busy flag is set before the redraw.
    if (button.clickPending) {
      PlusOneLog.debug("Can't continue click: user did not authorize +1");
      button.clickPending = false;
      button.statusText = button.getAccountName();
      button.busy = true;
    }
    button.updateView();
  }

}
