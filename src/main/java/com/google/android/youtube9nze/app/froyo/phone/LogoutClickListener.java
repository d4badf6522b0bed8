package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

/**
 * Signs the user out and returns to the home screen.
 */
final class LogoutClickListener implements View.OnClickListener {
    final MyChannelActivity this$0;

    LogoutClickListener(MyChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.getAnalytics().trackEvent("Logout");
        // Sign-out runs before navigation so the home screen sees the signed-out state.
        this.this$0.authorizer.signOut();
        this.this$0.getNavigator().showHome();
    }
}
