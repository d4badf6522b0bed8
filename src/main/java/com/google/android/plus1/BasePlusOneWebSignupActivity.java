/*
 * Adds a web signup step. Confirming shows an indeterminate progress dialog and starts a
 * WebSignupFlow for the account and the abuse token. The flow lives in a holder that survives
 * configuration changes, and on recreation onCreate gives the retained flow a new callback bound
 * to the new activity. handleRedirect finishes the activity and creates the first +1 only when the
 * redirect carries state=confirmed.
 */
package com.google.android.plus1;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.plus1.signup.WebSignupFlow;

public abstract class BasePlusOneWebSignupActivity extends BasePlusOneSignupActivity {
    SignupCallbackHolder retainedState;

    protected abstract String getAbuseToken();

    protected abstract CharSequence getProgressMessage();

    protected abstract void onSignupFinished(Uri redirect);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only after a configuration change, when it holds the value returned by
        // onRetainNonConfigurationInstance.
        this.retainedState = (SignupCallbackHolder) getLastNonConfigurationInstance();
        if (this.retainedState != null) {
            this.retainedState.flow.setCallback(new WebSignupCallback(this));
        }
    }

    @Override
    protected void startSignup() {
        showDialog(2);
        // An existing holder is reused, so a retained instance keeps the same object.
        if (this.retainedState == null) {
            this.retainedState = new SignupCallbackHolder();
        }
        this.retainedState.flow = new WebSignupFlow(new WebSignupCallback(this), getPlusOneUsername(), getAbuseToken());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 2:
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getProgressMessage());
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new WebSignupCancelListener(this));
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * dismissDialog throws IllegalArgumentException when dialog 2 was never shown, and that case
     * is ignored.
     */
    protected final void dismissProgress() {
        try {
            dismissDialog(2);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return this.retainedState;
    }

    protected final void handleRedirect(Uri uri) {
        // A null Uri or any other state value finishes without writing.
        if (uri != null && "confirmed".equals(uri.getQueryParameter("state"))) {
            createFirstPlusOne();
        }
        finish();
    }
}
