/*
 * Action bar for search screens. It passes null as the third ActionBarBase argument and answers a
 * search by asking the hosting activity's onSearchRequested to open its search UI.
 */
package com.google.android.youtube9nze.app.froyo.phone.search;

import android.app.Activity;

import com.google.android.youtube9nze.app.PlusOneClient;
import com.google.android.youtube9nze.app.ui.ActionBarBase;

public final class SearchActionBar extends ActionBarBase {
    public SearchActionBar(Activity activity, PlusOneClient plusOneClient) {
        super(activity, plusOneClient, null);
    }

    @Override
    protected final void performSearch() {
        this.activity.onSearchRequested();
    }
}
