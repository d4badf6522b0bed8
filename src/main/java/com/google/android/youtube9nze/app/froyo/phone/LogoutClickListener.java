/*
 * Logs the user out on click. It records a "Logout" analytics event, signs the activity's
 * authorizer out, then sends the navigator to the home screen.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
    final MyChannelActivity activity;

    LogoutClickListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getAnalytics().trackEvent("Logout");
        activity.authorizer.signOut();
        activity.getNavigator().showHome();
    }
}
