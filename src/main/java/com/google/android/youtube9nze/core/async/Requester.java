package com.google.android.youtube9nze.core.async;

/**
 * Loads one page of a feed for a list; the response is a {@link Page}.
 */
public interface Requester {
  void request(GDataRequest request, AsyncCallback callback);
}
