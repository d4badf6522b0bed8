/*
 * Follows network connectivity for a buffering media player by listening to connectivity
 * broadcasts. When no download is running, a connection restarts the download from the player's
 * saved position, and a loss is reported through the player's error callback. Every method is
 * synchronized, so the flags are read and written under the object's lock.
 */
package com.google.android.youtube9nze.core.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.youtube9nze.core.L;
import com.google.android.youtube9nze.core.utils.Util;

final class ConnectivityReceiver extends BroadcastReceiver {
    final BufferingMediaPlayer player;
    /**
     * This guard makes repeated register calls register the receiver only once, and makes
     * unregister do nothing if the receiver was never registered.
     */
    private boolean registered;
    private boolean connected;
    private boolean onCellular;

    ConnectivityReceiver(BufferingMediaPlayer player) {
        this.player = player;
    }

    /**
     * Uses the player's context, so that context must already be set before this is called.
     */
    public synchronized void register() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            player.context.registerReceiver(this, intentFilter);
            registered = true;
        }
    }

    public synchronized void unregister() {
        if (registered && player.context != null) {
            player.context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(
                ConnectivityManager.EXTRA_NETWORK_INFO);
        connected = networkInfo.isConnected();
        L.verbose();
        // The cellular flag is refreshed only while connected, so after a disconnect it keeps the
        // last known value.
        if (connected) onCellular = !Util.isWifi(context);
        // An active download is left alone; only a stopped download reacts to the change.
        if (player.downloader == null) {
            if (connected) {
                player.startDownload(player.downloadPosition);
            } else {
                // The loss of connection goes to the player's own error handler with fixed codes.
                player.onError(player, 1, -4000);
            }
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isOnCellular() {
        return onCellular;
    }
}
