package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Intent;
import android.view.View;

import com.google.android.youtube9nze.core.utils.AuthUtils;

/**
 * Records a video with the device's capture for upload: the upload screen starts the capture and
 * takes its result.
 */
final class CaptureClickListener implements View.OnClickListener {
    final HomeActivity this$0;

    CaptureClickListener(HomeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.startActivity(new Intent(AuthUtils.ACTION_UPLOAD)
            .setPackage(this.this$0.getPackageName())
            .putExtra(EditVideoActivity.EXTRA_CAPTURE, true));
    }
}
