package com.google.android.youtube9nze.core.async;

import android.net.Uri;

import com.google.android.youtube9nze.core.model.UserAuth;

/**
 * One call to the GData service: an HTTP method, a URI (relative to services_base_uri unless the
 * service gave it whole), the user's auth (null for anonymous calls) and a JSON body or null.
 * Built by {@link GDataRequests}.
 */
public final class GDataRequest {
  /**
   * An HTTP verb: "GET", "POST", "PUT" or "DELETE".
   */
  public final String method;
  public final Uri uri;
  public final UserAuth auth;
  /**
   * Null for GET and DELETE.
   */
  public final String body;

  public GDataRequest(String method, Uri uri, UserAuth auth, String body) {
    this.method = method;
    this.uri = uri;
    this.auth = auth;
    this.body = body;
  }

  @Override
  public String toString() {
    // For example "GET feeds/api/videos/abc".
    return method + " " + uri;
  }
}
