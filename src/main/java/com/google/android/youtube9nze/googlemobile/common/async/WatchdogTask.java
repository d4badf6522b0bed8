package com.google.android.youtube9nze.googlemobile.common.async;

import com.google.android.youtube9nze.googlemobile.common.tasks.DelayedTask;
import com.google.android.youtube9nze.googlemobile.common.tasks.TaskScheduler;

/**
 * Simple Task which fails a request that is still running when it executes.
 */

final class WatchdogTask extends DelayedTask {

    HttpRequestTask request;

    WatchdogTask(TaskScheduler scheduler) {
        super(scheduler);
    }

    /**
     * Runs on the scheduler thread once the timeout elapses. markTimedOut has no effect unless
     * the request is still running.
     */
    public final void execute() {
        request.markTimedOut();
    }

    /**
     * Must be set before schedule(), because execute() dereferences it.
     */
    public final void setRequest(HttpRequestTask request) {
        this.request = request;
    }
}
