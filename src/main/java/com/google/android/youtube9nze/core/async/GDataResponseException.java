package com.google.android.youtube9nze.core.async;

import org.apache.http.client.HttpResponseException;

/**
 * An error answer of the GData service: its HTTP status and the message it gave.
 */
public class GDataResponseException extends HttpResponseException {
  public GDataResponseException(int statusCode, String message) {
    // Because this extends HttpResponseException, its status is caught by the 401 and 403 checks
    // that test for HttpResponseException.
    super(statusCode, message);
  }
}
