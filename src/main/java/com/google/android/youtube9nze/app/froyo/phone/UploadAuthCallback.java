/*
 * Continues an upload once sign-in succeeds. It stores the received UserAuth on the listener's
 * activity, records an "Upload" event and opens the upload screen. UploadClickListener creates it
 * and passes itself, which is how this callback reaches the activity.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Context;

import com.google.android.youtube9nze.core.model.UserAuth;
import com.google.android.youtube9nze.core.ui.AuthRequestCallback;
import com.google.android.youtube9nze.core.utils.AuthUtils;

final class UploadAuthCallback extends AuthRequestCallback {
    final UploadClickListener listener;

    UploadAuthCallback(UploadClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        listener.activity.auth = userAuth;
        listener.activity.getAnalytics().trackEvent("Upload");
        AuthUtils.openUpload(listener.activity);
    }
}
