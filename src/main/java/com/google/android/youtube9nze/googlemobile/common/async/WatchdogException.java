package com.google.android.youtube9nze.googlemobile.common.async;

import java.io.IOException;

/**
 * A simple Exception used to fail a request that is still running when its watchdog fires.
 */
public class WatchdogException extends IOException {

    /**
     * Carries no message; HttpRequestTask.markTimedOut uses this form when the watchdog fires.
     */
    public WatchdogException() {
        super();
    }

    public WatchdogException(String msg) {
        super(msg);
    }
}
