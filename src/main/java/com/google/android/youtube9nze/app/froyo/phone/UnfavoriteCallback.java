package com.google.android.youtube9nze.app.froyo.phone;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.async.AsyncCallback;

/**
 * Takes the removed favorite out of the list, or shows why it could not be removed.
 */
final class UnfavoriteCallback implements AsyncCallback {
    final MyFavoritesActivity this$0;

    UnfavoriteCallback(MyFavoritesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onResponse(Object request, Object result) {
        this.this$0.adapter.removeItem(this.this$0.selectedVideo);
    }

    @Override
    public void onError(Object request, Exception exception) {
        ErrorHelper.showError(this.this$0, exception);
    }
}
