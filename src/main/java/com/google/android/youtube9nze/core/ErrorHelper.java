/*
 * Maps an exception to a localized message and shows messages as toasts. HTTP status errors are
 * checked first, then other I/O failures, and anything else gets the generic message.
 */
package com.google.android.youtube9nze.core;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.youtube9nze.R;

import org.apache.http.client.HttpResponseException;

import java.io.IOException;

/**
 * Turns exceptions into messages for the user.
 */
public final class ErrorHelper {
  private ErrorHelper() {
  }

  public static String getErrorMessage(Context context, Exception e) {
    // This check must come before the IOException one, because Apache's HttpResponseException is
    // an IOException and would otherwise read as a network error.
    if (e instanceof HttpResponseException) {
      int status = ((HttpResponseException) e).getStatusCode();
      // A refused token and a forbidden resource share the same authentication message.
      if (status == 401 || status == 403) {
        return context.getString(R.string.error_auth);
      }
      if (status == 404) {
        return context.getString(R.string.error_not_found);
      }
      // Any other status, such as 500, is passed as the string's format argument.
      return context.getString(R.string.error_server, status);
    }
    if (e instanceof IOException) {
      return context.getString(R.string.error_network);
    }
    return context.getString(R.string.error_generic);
  }

  public static void showError(Context context, Exception e) {
    Toast.makeText(context, getErrorMessage(context, e), Toast.LENGTH_LONG).show();
  }

  public static void showError(Activity activity, int messageId) {
    Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
  }

  public static void showMessage(Activity activity, int messageId) {
    Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
  }
}
