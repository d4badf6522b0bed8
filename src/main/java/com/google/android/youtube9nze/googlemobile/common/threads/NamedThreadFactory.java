/*
 * Creates a thread that will run the given runnable under a name.
 */
package com.google.android.youtube9nze.googlemobile.common.threads;

public interface NamedThreadFactory {

    public Thread newThread(String name, Runnable runnable);

}
