package com.google.android.youtube9nze.googlemobile.common.tasks;

import java.util.Vector;

/**
 * An abstract representation of a schedulable runnable Task which may be dispatched to be
 * executed later. A Task is associated with a Runnable which may be executed after
 * the Task has been started.
 */
public abstract class Task {

    /** Not queued and not running. */
    protected static final int STATE_IDLE = 0;
    /** Waiting in the scheduler's delayed queue. */
    protected static final int STATE_DELAYED = 1;
    /** Waiting in the scheduler's ready queue. */
    protected static final int STATE_READY = 2;
    /** Currently running. */
    protected static final int STATE_RUNNING = 3;
    /** Running, and dispatched again while running. */
    protected static final int STATE_REDISPATCHED = 4;

    /**
     * A shared zero-length array returned when there are no children, so no allocation is needed.
     */
    private static final Task[] EMPTY = new Task[0];

    /**
     * Counts finished runs since the last schedule(). It is guarded by lock, not by this object's
     * monitor.
     */
    private int completionCount;

    protected TaskScheduler scheduler;
    protected Vector children;
    protected Runnable runnable;
    private int state;

    private Object lock = new Object();

    /**
     * Creates a Task with a scheduler and a Runnable to execute.
     * 
     * @param scheduler
     *            The scheduler that has created this task.
     * @param runnable
     *            The Runnable that contains the work to be executed when this Task is started.
     */
    public Task(TaskScheduler scheduler, Runnable runnable) {
        this.scheduler = scheduler;
        this.runnable = runnable;
    }

    /**
     * Copies the children under the monitor so they can be scheduled without holding it. A child
     * added during the loop waits for the next run.
     */
    private Task[] snapshotChildren() {
        Task[] copy;
        synchronized (this) {
            if (children != null) {
                int size = children.size();
                copy = new Task[size];
                children.copyInto(copy);
            } else {
                copy = EMPTY;
            }
        }
        return copy;
    }

    /**
     * Used to invoke the Task's execute() method. By default, it simply invokes the associated
     * {@link Runnable}. Subclasses may override this method to perform different behavior
     * when the task is executed.
     */
    protected void execute() {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Sets the state of this Task.
     * 
     * @param state
     *            The state of the Task from among the available values defined.
     */
    protected final void setState(int state) {
        this.state = state;
    }

    /**
     * Attempts to cancel this Task's execution through its scheduler.
     * 
     * @return The result of {@link #tryCancel()}.
     */
    public final int cancel() {
        // Goes through the scheduler so that tryCancel runs under the scheduler's lock.
        return scheduler.tryCancelTask(this);
    }

    /**
     * Attempts to cancel this Task. Called while holding the scheduler's lock.
     * 
     * @return A subclass-specific result of the cancellation.
     */
    protected abstract int tryCancel();

    /**
     * Retrieves the current state of this Task.
     * 
     * @return The state of the Task from among the available values defined.
     */
    protected final int getState() {
        return state;
    }

    /**
     * Schedules this Task for execution via its scheduler.
     */
    public void schedule() {
        synchronized (lock) {
            // Restarts the completion count for the new round of runs.
            this.completionCount = 0;
        }
        scheduler.dispatchTask(this);
    }

    /**
     * Used to requeue this task for execution. If this method is invoked, then it is guaranteed
     * that {@link #execute()} will not be invoked immediately after this method is invoked (though
     * it may be when the Task is later executed).
     */
    protected abstract void requeue();

    /**
     * Exceptions from execute are printed and swallowed so that completion counting and child
     * scheduling still happen.
     */
    protected void runTask() {
        try {
            /*
             * This method is always called from a bound thread, so this wrapper code is to prevent
             * bad code from breaking the thread during execution.
             */
            execute();
        } catch (Throwable t) {
            /* no-op, but print the trace */
            t.printStackTrace();
        }

        synchronized (lock) {
            completionCount++;
            lock.notifyAll();
        }
        // Children are scheduled only after the completion count is increased and waiters are
        // notified.
        Task[] copy = snapshotChildren();
        for (int i = 0; i < copy.length; i++) {
            copy[i].schedule();
        }
    }
}
