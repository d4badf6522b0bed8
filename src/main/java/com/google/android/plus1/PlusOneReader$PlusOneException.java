package com.google.android.plus1;

/**
 * Base checked exception for +1 errors raised by readers and writers.
 */
public class PlusOneReader$PlusOneException extends Exception {
    public PlusOneReader$PlusOneException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlusOneReader$PlusOneException(String message) {
        super(message);
    }
}
