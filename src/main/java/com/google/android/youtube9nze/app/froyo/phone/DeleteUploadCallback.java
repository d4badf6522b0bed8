package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.utils.Util;

/**
 * Callback for an upload delete request; both outcomes act on the activity's currently selected
 * video.
 */
final class DeleteUploadCallback implements AsyncCallback {
    final MyChannelActivity this$0;

    DeleteUploadCallback(MyChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onError(Object request, Exception exception) {
        // The pending mark is cleared on failure too, so the row does not stay pending after an
        // error.
        this.this$0.uploadsAdapter.clearPending(this.this$0.selectedVideo);
        ErrorHelper.showError(this.this$0, exception);
    }

    @Override
    public void onResponse(Object request, Object result) {
        // Pending is cleared before removal so the adapter's pending state for this video is
        // dropped first.
        this.this$0.uploadsAdapter.clearPending(this.this$0.selectedVideo);
        this.this$0.uploadsAdapter.remove(this.this$0.selectedVideo);
        Util.showToast(this.this$0, R.string.delete_upload_done, 1);
    }
}
