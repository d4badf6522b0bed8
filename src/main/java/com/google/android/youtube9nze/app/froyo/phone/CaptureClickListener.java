package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Intent;
import android.view.View;

import com.google.android.youtube9nze.core.utils.AuthUtils;

/**
 * Records a video with the device's capture for upload: the upload screen starts the capture and
 * takes its result.
 */
final class CaptureClickListener implements View.OnClickListener {
    final HomeActivity activity;

    CaptureClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // setPackage keeps the upload intent inside this app. EXTRA_CAPTURE makes
        // EditVideoActivity record a video instead of letting the user pick one.
        activity.startActivity(new Intent(AuthUtils.ACTION_UPLOAD)
            .setPackage(activity.getPackageName())
            .putExtra(EditVideoActivity.EXTRA_CAPTURE, true));
    }
}
