package com.google.android.youtube9nze.googlemobile.common.tasks;

/**
 * An extension of the base Task class which may be scheduled with a priority. A priority is
 * represented <i>as an integer where larger values run first</i>.
 */

public class PriorityTask extends Task {

    private int priority;

    /**
     * Creates a new Task which is ready to be scheduled for execution.
     * 
     * @param scheduler
     *            The TaskScheduler tracking this Task.
     * @param runnable
     *            The Runnable containing the work to be executed.
     */
    public PriorityTask(TaskScheduler scheduler, Runnable runnable) {
        // Uses the scheduler's default priority, which is 127.
        this(scheduler, runnable, scheduler.getDefaultPriority());
    }

    private PriorityTask(TaskScheduler scheduler, Runnable runnable, int priority) {
        super(scheduler, runnable);
        this.priority = priority;
    }

    public int tryCancel() {
        // Returns 1 if the task was removed from a queue, and 0 otherwise.
        return scheduler.cancelTask(this) ? 1 : 0;
    }

    protected void requeue() {
        // Plain tasks go straight to the ready queue with no delay.
        scheduler.insertReady(this);
    }

    public final synchronized int getPriority() {
        return priority;
    }
}
