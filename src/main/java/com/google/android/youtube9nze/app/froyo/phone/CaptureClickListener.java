package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Starts the device's video capture.
 */
final class CaptureClickListener implements View.OnClickListener {
    final HomeActivity this$0;

    CaptureClickListener(HomeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.startActivity(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }
}
