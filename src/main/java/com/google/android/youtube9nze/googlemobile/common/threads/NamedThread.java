/*
 * Runs a Runnable on a thread that reports its creation, start and end to its factory.
 */
package com.google.android.youtube9nze.googlemobile.common.threads;

public final class NamedThread extends Thread {

    final CountingThreadFactory factory;

    private String name;
    private Runnable runnable;

    public NamedThread(CountingThreadFactory factory, String name, Runnable runnable) {
        super();
        this.factory = factory;
        factory.onThreadCreated();
        this.name = name;
        this.runnable = runnable;
    }

    public final void run() {
        try {
            factory.onThreadStarted();
            runnable.run();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs after a throw too, so the factory's active count stays balanced.
            factory.onThreadStopped();
        }
    }

    /**
     * The name lives only in this field; super() leaves Thread's own default name.
     */
    public final String toString() {
        return "Thread[" + name + "," + getPriority() + "]";
    }

}
