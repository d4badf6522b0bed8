/*
 * Builds NamedThread workers and counts, under its own lock, threads constructed and threads
 * currently running.
 */
package com.google.android.youtube9nze.googlemobile.common.threads;

public final class CountingThreadFactory implements NamedThreadFactory {

    private int created = 0;
    /**
     * Goes back down when run ends, even if the runnable throws.
     */
    private int active = 0;

    /* package */final synchronized void onThreadCreated() {
        created++;
    }

    /* package */final synchronized void onThreadStarted() {
        active++;
    }

    /* package */final synchronized void onThreadStopped() {
        active--;
    }

    public final Thread newThread(String name, Runnable runnable) {
        return new NamedThread(this, name, runnable);
    }
}
