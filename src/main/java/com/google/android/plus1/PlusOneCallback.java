/*
 * Receives an asynchronous outcome: onError with the failure, or onSuccess with a result that may
 * be null.
 */
package com.google.android.plus1;

public interface PlusOneCallback {
    void onError(Exception exception);

    void onSuccess(Object result);
}
