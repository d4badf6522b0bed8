package com.google.android.youtube9nze.googlemobile.common.async;

import com.google.android.youtube9nze.googlemobile.common.tasks.Task;

/**
 * A common base class for any AsyncOperation. It exposes the basic interface for cancel(), and exposes accessors for accessing
 * the state of the operation.
 * <p/>
 * Can store a monitor Task that will be scheduled when the AsyncOperation becomes completed or failed.
 */
public abstract class AsyncOperation implements AsyncResult {

    /**
     * Holds one of the STATE_ constants. Every read and write holds this object's monitor.
     */
    private int state;
    private Exception exception;

    /**
     * The monitor task scheduled by complete() and fail(). When it is null, nothing is scheduled.
     */
    private Task task;

    /** Constant identifying that work has not started */
    protected static final int STATE_PENDING = 0;
    /** Constant identifying this operation has started running */
    protected static final int STATE_RUNNING = 1;
    /** Constant identifying this operation completed succesfully */
    protected static final int STATE_COMPLETED = 2;
    /** Constant identifying this operation failed. */
    protected static final int STATE_FAILED = 3;
    /** Constant identifying this operation was cancelled. */
    protected static final int STATE_CANCELLED = 4;

    /**
     * A new operation starts in STATE_PENDING with no exception and no monitor task.
     */
    protected AsyncOperation() {
        reset();
    }

    private synchronized void setState(int state) {
        this.state = state;
    }

    private synchronized void setException(Exception e) {
        this.exception = e;
    }

    private synchronized void setCancelled() {
        setState(STATE_CANCELLED);
    }

    /**
     * Resets the state back to pending. The exception and the monitor task are not reset.
     */
    private synchronized void reset() {
        state = STATE_PENDING;
    }

    /**
     * Schedules the monitor task, if one has been set.
     */
    private synchronized void resubmitTask() {
        if (task != null) {
            task.schedule();
        }
    }

    /**
     * Validate that the current state is in COMPLETE mode.
     */
    protected final synchronized void checkCompleted() {
        if (state != STATE_COMPLETED)
            throw new IllegalStateException("state != STATE_COMPLETED");
    }

    /**
     * Stores a monitor Task for later reference. Once this operation completes or fails, the task will be scheduled.
     * 
     * @param task
     *            The task to run after this operation completes.
     */
    protected final synchronized void setTask(Task task) {
        this.task = task;
    }

    /** This operation will fail with the specified exception */
    protected final synchronized void fail(Exception ex) {
        // State and exception are both set before the monitor task is scheduled, and all under
        // this monitor, so the monitor task observes the failure.
        setState(STATE_FAILED);
        setException(ex);
        resubmitTask();
    }

    public synchronized void cancel() {
        setCancelled();
    }

    /**
     * Null until fail() stores an exception.
     */
    public final synchronized Exception getException() {
        return exception;
    }

    public final synchronized boolean hasException() {
        return (exception != null);
    }

    public final synchronized int getState() {
        return state;
    }

    /**
     * Pending, running and cancelled operations all report not done.
     */
    public final synchronized boolean isDone() {
        return (state == STATE_COMPLETED || state == STATE_FAILED);
    }

    /** This operation has started running */
    protected final synchronized void markRunning() {
        setState(STATE_RUNNING);
    }

    /** This operation has completed successfully. */
    protected final synchronized void complete() {
        // The state is set first so that a monitor task checking it sees STATE_COMPLETED.
        setState(STATE_COMPLETED);
        resubmitTask();
    }
}
