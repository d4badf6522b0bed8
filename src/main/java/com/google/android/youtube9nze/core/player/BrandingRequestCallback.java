package com.google.android.youtube9nze.core.player;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.model.Branding;

/**
 * {@link AsyncCallback} implementation for the Branding info request performed
 * by a {@link VideoPlayerDirector}. Passes the received Branding info, or
 * {@code null} if the request failed, to the owner's listener.
 */
final class BrandingRequestCallback implements AsyncCallback {

  /**
   * The director whose current branding request this callback checks against and reports to.
   */
  final VideoPlayerDirector owner;

  /**
   * Constructs a new {@link BrandingRequestCallback} with the specified owner.
   *
   * @param owner The {@link VideoPlayerDirector}.
   */
  BrandingRequestCallback(VideoPlayerDirector owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(Object request, Object result) {
    GDataRequest req = (GDataRequest) request;
    Branding branding = (Branding) result;
    // Only the request the owner still holds is reported; a response for any other request is
    // ignored and the owner's state is left alone.
    if (req == owner.brandingRequest) {
      owner.listener.onBranding(branding);
      owner.clearBrandingRequest();
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    GDataRequest req = (GDataRequest) request;
    // Logged even when the failed request is no longer the owner's current one.
    L.log("Couldn't retrieve branding info from [uri=" + req.uri + "]", exception);
    if (req == owner.brandingRequest) {
      // A failure reaches the listener as a null branding, then the request is cleared just as on
      // success.
      owner.listener.onBranding(null);
      owner.clearBrandingRequest();
    }
  }

}
