package com.google.android.youtube9nze.core.async;

/**
 * Receives the outcome of an asynchronous request, together with the request it answers.
 */
public interface AsyncCallback {
  /**
   * request is the key that the response answers, which is whatever the caller passed. Requesters
   * pass the GDataRequest; the image client passes the Uri.
   */
  void onResponse(Object request, Object response);

  void onError(Object request, Exception exception);
}
