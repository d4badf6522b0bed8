package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

/**
 * Opens the create-playlist dialog (id 20).
 */
final class CreatePlaylistClickListener implements View.OnClickListener {
    final MyChannelActivity this$0;

    CreatePlaylistClickListener(MyChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.getAnalytics().trackEvent("CreatePlaylist");
        this.this$0.showDialog(20);
    }
}
