/*
 * Delivers fetched +1 data to the button. The client callback hears of it first; then the button
 * stores the data, redraws, clears the pending write and resumes any pending click.
 */
package com.google.android.plus1;

final class PlusOneDataCallback implements PlusOneCallback {

  final BasePlusOneButton button;

  PlusOneDataCallback(BasePlusOneButton button) {
    this.button = button;
  }

  @Override
  public void onSuccess(Object object) {
    PlusOneData data = ((PlusOneData) object);
    PlusOneLog.debug("Received +1 data: " + data);
    if (button.callback != null) {
      button.callback.onSuccess(data);
    }
    button.plusOne = data;
    button.plusOneFailed = false;
    button.updateView();
    // Cleared before continueClick runs, so that call sees no pending write.
    button.writePending = false;
    button.continueClick();
  }

  @Override
  public void onError(Exception exception) {
    PlusOneLog.debug("Error receiving +1 data: " + exception.getMessage() + " ("
        + exception.getClass().getSimpleName() + ")");
    if (button.callback != null) {
      button.callback.onError(exception);
    }
    // Only the first failure while no data is held goes to handleError.
    if (button.plusOne == null && !button.plusOneFailed) {
      button.plusOneFailed = true;
      button.handleError(exception, true);
    }
    // The pending write is cleared on both paths.
    button.writePending = false;
  }

}
