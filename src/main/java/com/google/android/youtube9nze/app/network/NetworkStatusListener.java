package com.google.android.youtube9nze.app.network;

/**
 * Told when the device gains or loses its network connection.
 */
public interface NetworkStatusListener {
  /**
   * Called on every connectivity broadcast, including repeats with no change.
   */
  void onNetworkAvailable();

  void onNetworkUnavailable();
}
