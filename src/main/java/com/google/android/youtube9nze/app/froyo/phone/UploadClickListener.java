/*
 * Starts an upload on click by asking the activity's preferences to request authentication,
 * passing a create-username message and the current playback settings. The upload screen opens
 * only later, from UploadAuthCallback.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

import com.google.android.youtube9nze.R;

final class UploadClickListener implements View.OnClickListener {
    final MyChannelActivity activity;

    UploadClickListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.preferences.requestAuth(activity, new UploadAuthCallback(this, activity), R.string.create_username_to_upload_videos_message,
                activity.playbackSettings.get());
    }
}
