/*
 * Finishes an asynchronous upload deletion for the channel activity. Both outcomes clear the
 * pending mark on the activity's selected video in the uploads adapter. Success then removes that
 * video and shows a toast, and failure shows the error.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.utils.Util;

final class DeleteUploadCallback implements AsyncCallback {
    final MyChannelActivity activity;

    DeleteUploadCallback(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object request, Exception exception) {
        // Done on the error path as well as on success, so the pending mark never outlives the
        // request.
        activity.uploadsAdapter.clearPending(activity.selectedVideo);
        ErrorHelper.showError(activity, exception);
    }

    @Override
    public void onResponse(Object request, Object result) {
        activity.uploadsAdapter.clearPending(activity.selectedVideo);
        activity.uploadsAdapter.remove(activity.selectedVideo);
        Util.showToast(activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
    }
}
