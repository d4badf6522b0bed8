package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Context;

import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;
import com.google.android.youtube9nze.core.utils.AuthUtils;

/**
 * Runs once auth succeeds for an upload request.
 */
final class UploadAuthCallback extends AuthRequestCallback {
    final UploadClickListener this$1;

    UploadAuthCallback(UploadClickListener listener, Context context) {
        super(context);
        this.this$1 = listener;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        // The new auth is stored on the activity before upload opens, so later actions use this
        // account.
        this.this$1.this$0.auth = userAuth;
        this.this$1.this$0.getAnalytics().trackEvent("Upload");
        AuthUtils.openUpload(this.this$1.this$0);
    }
}
