/*
 * Opens rentals for the activity's signed-in account on click, after recording a "Rentals"
 * analytics event. If AuthUtils reports that rentals cannot be opened, it shows the unavailable
 * message instead.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

import com.google.android.youtube9nze.core.utils.AuthUtils;

final class RentalsClickListener implements View.OnClickListener {
    final MyChannelActivity activity;

    RentalsClickListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.getAnalytics().trackEvent("Rentals");
        if (AuthUtils.canOpenRentals(activity)) {
            AuthUtils.openRentals(activity, activity.auth.account);
        } else {
            AuthUtils.showRentalsUnavailable(activity);
        }
    }
}
