package com.google.android.plus1;

/**
 * Signals that the account must opt in to +1 before the request can succeed.
 */
public class PlusOneReader$OptInRequiredException extends PlusOneReader$PlusOneException {
    public PlusOneReader$OptInRequiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlusOneReader$OptInRequiredException(String message) {
        super(message);
    }
}
