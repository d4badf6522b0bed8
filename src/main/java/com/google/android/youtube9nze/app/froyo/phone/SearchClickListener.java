package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

/**
 * Asks the home screen to search.
 */
final class SearchClickListener implements View.OnClickListener {
    final HomeActivity this$0;

    SearchClickListener(HomeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.onSearchRequested();
    }
}
