/*
 * Feeds the account-status fetch back into the button. Success stores the status, clears the
 * failure flag, redraws and resumes any pending click.
 */
package com.google.android.plus1;

final class AccountStatusCallback implements PlusOneCallback {

  final BasePlusOneButton button;

  AccountStatusCallback(BasePlusOneButton button) {
    this.button = button;
  }

  @Override
  public void onSuccess(Object object) {
    AccountStatus optInStatus = ((AccountStatus) object);
    PlusOneLog.debug("Received account status: " + optInStatus);
    button.optInStatus = optInStatus;
    button.optInFailed = false;
    button.updateView();
    button.continueClick();
  }

  @Override
  public void onError(Exception exception) {
    PlusOneLog.debug("Error receiving account status: " + exception.getMessage() + " ("
        + exception.getClass().getSimpleName() + ")");
    // Only the first failure before any status has arrived is reported; later errors are just
    // logged.
    if (button.optInStatus == null && !button.optInFailed) {
      button.optInFailed = true;
      button.handleError(exception, false);
    }
  }

}
