package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

import com.google.android.youtube9nze.R;

/**
 * Upload button handler; uploading needs an authenticated user, so auth is requested first.
 */
final class UploadClickListener implements View.OnClickListener {
    final MyChannelActivity this$0;

    UploadClickListener(MyChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // The upload itself starts only in the auth callback, after a user is available.
        this.this$0.preferences.requestAuth(this.this$0, new UploadAuthCallback(this, this.this$0), R.string.create_username_to_upload_videos_message,
                this.this$0.playbackSettings.get());
    }
}
