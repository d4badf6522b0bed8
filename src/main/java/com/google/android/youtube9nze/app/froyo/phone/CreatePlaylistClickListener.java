/*
 * Records a "CreatePlaylist" event, then opens dialog 20 on MyChannelActivity.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

/**
 * Opens the create-playlist dialog (id 20).
 */
final class CreatePlaylistClickListener implements View.OnClickListener {
    final MyChannelActivity activity;

    CreatePlaylistClickListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The event is sent before the dialog is shown.
        activity.getAnalytics().trackEvent("CreatePlaylist");
        activity.showDialog(20);
    }
}
