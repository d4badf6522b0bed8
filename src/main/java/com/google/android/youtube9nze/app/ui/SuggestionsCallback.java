/*
 * Receives username-suggestion replies for CreateUsernameDialog. It applies a reply only when the
 * request's hint still matches what the field would send now, so replies to earlier text are
 * dropped. For the first fetch (enableInput true), it also enables the field, whether the fetch
 * succeeded or failed.
 */
package com.google.android.youtube9nze.app.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.GDataResponseException;

import java.util.List;

final class SuggestionsCallback implements AsyncCallback {
  final CreateUsernameDialog dialog;
  final boolean enableInput; 
  SuggestionsCallback(CreateUsernameDialog dialog, boolean enableInput) {
    this.dialog = dialog;
    this.enableInput = enableInput;
  }
  
  /**
   * Reads the hint back from the request URI. It matches if it equals the field's text, or if the
   * field is empty and the hint equals defaultUsername, which is the same choice fetchSuggestions
   * makes.
   */
  private boolean matchesCurrentHint(GDataRequest request) {
    Uri url = request.uri;
    String hint = url.getQueryParameter("hint");
    return hint.equals(dialog.usernameField.getText().toString()) ||
         (TextUtils.isEmpty(dialog.usernameField.getText().toString()) 
             && hint.equals(dialog.defaultUsername));
  }
  
  @Override
  public final void onError(Object requestObject, Exception ex) {
    GDataRequest request = (GDataRequest) requestObject;
    if(enableInput) {
      dialog.usernameField.setEnabled(true);
    }
    if (matchesCurrentHint(request)) {
      // A GDataResponseException is shown as the name being unavailable. Any other failure shows
      // an error message, and in both cases OK is disabled.
      if (ex instanceof GDataResponseException) {
        dialog.showUnavailable();
      } else {
        dialog.showError(ErrorHelper.getErrorMessage(dialog.activity, ex));
      }
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onResponse(Object requestObject, Object result) {
    GDataRequest request = (GDataRequest) requestObject;
    List suggestions = (List) result;
    if(enableInput) {
      dialog.usernameField.setEnabled(true);
    }
    if (matchesCurrentHint(request)) {
      dialog.onSuggestionsReceived(suggestions, enableInput);
    }
  }
}
