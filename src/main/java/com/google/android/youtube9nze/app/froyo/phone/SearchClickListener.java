/*
 * Passes a tap on to HomeActivity's search request, which starts the search flow.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

/**
 * Asks the home screen to search.
 */
final class SearchClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SearchClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is the standard Activity hook, so the search starts the same way a search key press
        // would.
        activity.onSearchRequested();
    }
}
