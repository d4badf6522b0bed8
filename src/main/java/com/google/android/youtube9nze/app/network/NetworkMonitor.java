/*
 * Registers itself at construction for connectivity-change broadcasts. On each broadcast it reads
 * the active network and calls every listener with available or unavailable, whether or not the
 * state actually changed.
 */
package com.google.android.youtube9nze.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the connectivity broadcasts and tells its listeners when the network comes or goes.
 */
public final class NetworkMonitor extends BroadcastReceiver {
  private final ConnectivityManager connectivity;
  private final List listeners = new ArrayList();

  public NetworkMonitor(Context context) {
    connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public boolean isNetworkAvailable() {
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    // With no active network the result is null, which counts as unavailable.
    return info != null && info.isConnected();
  }

  public void addListener(NetworkStatusListener listener) {
    listeners.add(listener);
  }

  public void removeListener(NetworkStatusListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The state is read once per broadcast and given to all listeners.
    boolean available = isNetworkAvailable();
    // Iterates over a copy so that a listener may add or remove listeners inside its callback
    // without a ConcurrentModificationException.
    for (Object listener : new ArrayList(listeners)) {
      if (available) {
        ((NetworkStatusListener) listener).onNetworkAvailable();
      } else {
        ((NetworkStatusListener) listener).onNetworkUnavailable();
      }
    }
  }
}
