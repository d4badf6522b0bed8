/*
 * Handles the buttons of the delete-upload confirmation dialog. Only the positive button goes on,
 * calling MyChannelActivity.deleteSelectedUpload for the activity's selected video.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.content.DialogInterface;

final class DeleteUploadConfirmListener implements DialogInterface.OnClickListener {
    final MyChannelActivity activity;

    DeleteUploadConfirmListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Other buttons do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MyChannelActivity.deleteSelectedUpload(activity);
        }
    }
}
