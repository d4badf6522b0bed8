package com.google.android.youtube9nze.googlemobile.common.async;

import com.google.android.youtube9nze.googlemobile.common.tasks.Task;

/**
 * A common asynchronous interface for referencing the results of an asynchronous method
 * 
 * @see AsyncOperation
 * @see Task
 *  
 */
public interface AsyncResult {

    public Exception getException();

    public boolean hasException();

    /**
     * Hands over the monitor task. In HttpRequestTask this also queues the request for execution.
     */
    public void onTaskDone(Task task);
}
