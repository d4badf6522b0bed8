package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;

/**
 * Takes the removed favorite out of the list, or shows why it could not be removed.
 */
final class UnfavoriteCallback implements AsyncCallback {
    final MyFavoritesActivity activity;

    UnfavoriteCallback(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object request, Object result) {
        // Removes whatever selectedVideo holds when the answer arrives, so it must still name the
        // video whose removal was asked for.
        activity.adapter.removeItem(activity.selectedVideo);
    }

    @Override
    public void onError(Object request, Exception exception) {
        ErrorHelper.showError(activity, exception);
    }
}
