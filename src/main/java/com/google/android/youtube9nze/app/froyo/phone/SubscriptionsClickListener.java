/*
 * On a tap in the subscriptions list, looks up the Subscription at the tapped position in the
 * adapter and hands its title to the activity's navigator through openEventTarget.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube9nze.app.adapters.SubscriptionAdapter;
import com.google.android.youtube9nze.core.model.Subscription;

/**
 * Opens the channel of a tapped subscription.
 */
final class SubscriptionsClickListener implements AdapterView.OnItemClickListener {
    final MyChannelActivity activity;
    final SubscriptionAdapter adapter;

    SubscriptionsClickListener(MyChannelActivity activity, SubscriptionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position is used directly as the adapter index, so the adapter's order must match the
        // rows of the list.
        Subscription subscription = (Subscription) adapter.getItem(position);
        activity.getNavigator().openEventTarget(subscription.title);
    }
}
