/*
 * Relays the outcome of an account manager request to an optional PlusOneCallback. If getResult
 * throws, the exception goes to onError; otherwise onSuccess is called with null. With a null
 * callback, both outcomes are silent.
 */
package com.google.android.plus1;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

final class AccountAuthCallback implements AccountManagerCallback {
    final ApiaryPlusOneApi.PlusOneAuthException authException;
    final PlusOneCallback callback;

    AccountAuthCallback(ApiaryPlusOneApi.PlusOneAuthException e, PlusOneCallback callback) {
        this.authException = e;
        this.callback = callback;
    }

    @Override
    public final void run(AccountManagerFuture future) {
        try {
            // getResult is called only to learn whether the request succeeded; its value is
            // discarded.
            future.getResult();
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onError(e);
                return;
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
    }
}
