package com.google.android.youtube9nze.app.froyo.phone;

import android.content.Context;
import android.view.View;

import com.google.android.youtube9nze.core.utils.AuthUtils;

/**
 * Opens rentals for the signed-in account, or shows an unavailable notice when rentals cannot be
 * opened.
 */
final class RentalsClickListener implements View.OnClickListener {
    final MyChannelActivity this$0;

    RentalsClickListener(MyChannelActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // The event is tracked on every click, whether or not rentals can be opened.
        this.this$0.getAnalytics().trackEvent("Rentals");
        if (AuthUtils.canOpenRentals((Context) this.this$0)) {
            AuthUtils.openRentals(this.this$0, this.this$0.auth.account);
        } else {
            AuthUtils.showRentalsUnavailable(this.this$0);
        }
    }
}
