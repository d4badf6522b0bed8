package com.google.android.youtube9nze.googlemobile.common.tasks;

import com.google.android.youtube9nze.googlemobile.common.AppServices;

/**
 * A Task that may be delayed before initial execution, and may optionally run repeatedly.
 */

public class DelayedTask extends PriorityTask {

    private boolean fixedRate;
    private int remainingRuns;

    private long delay;
    private long fixedTime;
    private long period;
    private long nextRunTime;

    /**
     * Creates an empty DelayedTask without a Runnable.
     * 
     * @param scheduler
     *            The TaskScheduler responsible for this Task.
     */
    public DelayedTask(TaskScheduler scheduler) {
        this(scheduler, null);
    }

    /**
     * Creates a DelayedTask containing a Runnable.
     * 
     * @param scheduler
     *            The TaskScheduler responsible for this Task.
     * @param runnable
     *            The Runnable containing the work to be executed.
     */
    public DelayedTask(TaskScheduler scheduler, Runnable runnable) {
        super(scheduler, runnable);
        this.delay = 0;
        // -1 marks fixedTime, period and nextRunTime as unset. For remainingRuns, -1 means
        // unlimited runs.
        this.fixedTime = -1;
        this.period = -1;
        this.nextRunTime = -1;
        this.remainingRuns = -1; // infinite
        this.fixedRate = false;
    }

    /**
     * Sets the delay before this task will next begin running, relative to the fixed time. For
     * repeating events that run at a fixed rate (where each run occurs periodically at a fixed
     * rate), this fixed time typically is the last scheduled runtime.
     * 
     * @param delay
     *            the fixed delay
     */
    public synchronized final void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Sets an explicit time that future executions should be executed relative to. If this value is
     * not set or is set to -1, then the current time will be used at the time the Task is
     * scheduled.
     * 
     * @param fixed
     *            the next execution time
     */
    public synchronized final void setFixedTime(long fixed) {
        this.fixedTime = fixed;
    }

    public synchronized final int tryCancel() {
        int runs;
        // Returns the remaining runs (-1 meaning unlimited) when the task is cancelled from a
        // queue or while running. Returns 0 when nothing was scheduled.
        if (scheduler.cancelTask(this)) {
            // the task was removed from the scheduler's queue
            nextRunTime = -1;
            runs = remainingRuns;
        } else if (nextRunTime != -1) {
            // the task is running; keep it from being dispatched again
            nextRunTime = -1;
            runs = remainingRuns;
        } else {
            runs = 0;
        }
        return runs;
    }

    public synchronized final void schedule() {
        // Zero remaining runs blocks any further scheduling.
        if (remainingRuns == -1 || remainingRuns > 0) {
            // If a run is already pending, a second schedule() keeps the existing run time instead
            // of pushing it back.
            if (nextRunTime == -1) {
                if (fixedTime == -1) {
                    // For example, now = 1000 and delay = 20000 give a run time of 21000.
                    nextRunTime = AppServices.instance().getClock().now() + delay;
                } else {
                    nextRunTime = fixedTime + delay;
                }
                scheduler.dispatchTask(this);
            }
        }
    }

    protected final void requeue() {
        scheduler.insertDelayed(this);
    }

    protected final void runTask() {
        synchronized (this) {
            // The next run time is computed before execute, so a cancel during execute can still
            // clear it.
            if (period == -1) {
                // this was dispatched only once and now that we're running we are completed
                nextRunTime = -1;
            } else {
                // re-dispatch this task only if the number of runs hasn't been exhausted
                if (remainingRuns > 0) {
                    // With remainingRuns = 3 the task runs three times. After the third run the
                    // count reaches 0.
                    remainingRuns--;
                }
                if (remainingRuns == 0) {
                    // exhausted runs, the task is completed
                    nextRunTime = -1;
                } else if (fixedRate) {
                    // Fixed rate keeps to the schedule: 1000 plus a period of 500 gives 1500, even
                    // if this run started late.
                    nextRunTime += period;
                } else {
                    // Fixed delay measures the period from the start of this run.
                    nextRunTime = AppServices.instance().getClock().now() + period;
                }
            }
        }
        super.runTask();
        synchronized (this) {
            // Re-dispatches only if the task was not cancelled or exhausted in the meantime.
            if (nextRunTime != -1) {
                scheduler.dispatchTask(this);
            }
        }
    }

    public synchronized final long getNextRunTime() {
        return nextRunTime;
    }
}
