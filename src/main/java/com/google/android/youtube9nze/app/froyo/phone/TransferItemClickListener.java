/*
 * Opens a tapped transfer item through the activity's uploads controller. It always returns true
 * to report the click as handled, and each item passed in must be a Transfer or the cast fails.
 */
package com.google.android.youtube9nze.app.froyo.phone;

import android.view.View;

import com.google.android.youtube9nze.app.ui.ItemClickListener;
import com.google.android.youtube9nze.core.transfer.Transfer;

final class TransferItemClickListener implements ItemClickListener {
    final MyChannelActivity activity;

    TransferItemClickListener(MyChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemClick(View view, Object item) {
        activity.uploadsController.open((Transfer) item);
        return true;
    }
}
