package com.google.android.youtube9nze.googlemobile.common.tasks;

import com.google.android.youtube9nze.googlemobile.common.AppServices;
import com.google.android.youtube9nze.googlemobile.common.Clock;
import com.google.android.youtube9nze.googlemobile.common.threads.NamedThreadFactory;
import com.google.android.youtube9nze.googlemobile.debug.DebugLog;

import java.util.Arrays;
import java.util.Vector;

/**
 * A simple priority task scheduler based on java.lang.Thread, where tasks with larger priority
 * values run before those with smaller priority values. Delayed tasks are held until their next
 * run time.
 */
public final class TaskScheduler implements Runnable {

    protected NamedThreadFactory threadFactory;
    protected String threadName;

    /**
     * Priority constants where larger values run first.
     */
    private int minPriority;
    private int maxPriority;
    private int defaultPriority;

    protected final Clock clock;

    protected Vector readyTasks;
    protected Vector delayedTasks;
    protected Object lock;

    protected Thread[] workers;
    protected boolean running;

    /**
     * Creates a new TaskScheduler, which is ready to be started, but has no threads configured to
     * run tasks even if they are dispatched.
     * 
     * @param threadFactory
     *            A {@link NamedThreadFactory} for generating worker threads
     * @param threadName
     *            The prefix for the thread name, before threads numerically post-fix the name.
     * @param priority
     *            Ignored.
     */
    public TaskScheduler(NamedThreadFactory threadFactory, String threadName, int priority) {

        this.readyTasks = new Vector();
        this.delayedTasks = new Vector();

        // Priorities range from 0 to 255 and new tasks get 127. Only the default is read.
        this.defaultPriority = 127;
        this.maxPriority = 255;
        this.minPriority = 0;

        this.threadFactory = threadFactory;
        this.threadName = threadName;
        this.running = false;
        this.lock = new Object();

        // A single worker thread, so tasks run one at a time.
        this.workers = new Thread[1];

        // The clock is captured once. DelayedTask reads the AppServices clock on its own.
        this.clock = AppServices.instance().getClock();
    }

    /**
     * Called with the lock held. It waits at most once and then returns whether the scheduler runs
     * with this thread as a worker; one left from before a stop and start returns false. The
     * caller retries if woken with nothing ready.
     */
    private boolean awaitWork() {

        if (readyTasks.isEmpty()) {
            try {
                if (delayedTasks.isEmpty()) {
                    lock.wait();
                } else {
                    DelayedTask first = (DelayedTask) (delayedTasks.elementAt(0));
                    // Waits until the earliest delayed task is due. A non-positive delay skips the
                    // wait, since wait(0) would block indefinitely.
                    long delay = first.getNextRunTime() - clock.now();
                    if (delay > 0) {
                        lock.wait(delay);
                    }
                }
            } catch (InterruptedException e) {
                // ignored; the running flag decides whether to continue
            }
        }
        return running && Arrays.asList(workers).contains(Thread.currentThread());
    }

    /**
     * Called with the lock held. Moves every due delayed task to the ready queue, then takes the
     * highest-priority ready task.
     */
    private PriorityTask takeNextTask() {
        while (!delayedTasks.isEmpty()) {
            DelayedTask first = (DelayedTask) (delayedTasks.elementAt(0));
            if (first.getNextRunTime() - clock.now() > 0) {
                break;
            }
            delayedTasks.removeElementAt(0);
            insertReady(first);
        }
        PriorityTask task = null;
        if (!readyTasks.isEmpty()) {
            task = (PriorityTask) (readyTasks.elementAt(0));
            // Marked running before the lock is released, so a dispatch during the run sets
            // STATE_REDISPATCHED.
            task.setState(Task.STATE_RUNNING);
            readyTasks.removeElementAt(0);
        }
        return task;
    }

    final int getDefaultPriority() {
        return defaultPriority;
    }

    /**
     * Idle tasks are queued through requeue, into the ready or the delayed queue depending on
     * type. Running tasks are flagged to run again. Tasks already queued are left alone, so a
     * double dispatch never adds duplicates.
     */
    final void dispatchTask(Task task) {
        synchronized (lock) {
            switch (task.getState()) {
            case Task.STATE_IDLE:
                task.requeue();
                break;
            case Task.STATE_RUNNING:
                // run again once the current run has finished
                task.setState(Task.STATE_REDISPATCHED);
                break;
            default:
                break;
            }
        }
    }

    final void insertReady(PriorityTask task) {
        synchronized (lock) {
            int priority = task.getPriority(); // task priority
            int lowIndex = 0; // initial range
            int highIndex = readyTasks.size();
            while (lowIndex < highIndex) { // non-empty range search
                int midIndex = (lowIndex + highIndex) / 2;
                PriorityTask midTask = (PriorityTask) (readyTasks.elementAt(midIndex));
                int midPriority = midTask.getPriority();
                // Using <= places the task after equal priorities: the order is descending, and
                // first-in first-out among equals. For example, inserting 127 into [200,127,127]
                // lands at index 3.
                if (priority <= midPriority) {
                    lowIndex = midIndex + 1;
                } else {
                    highIndex = midIndex;
                }
            }
            readyTasks.insertElementAt(task, lowIndex);
            task.setState(Task.STATE_READY);
            // Wakes the worker in case it is waiting on an empty queue or on a later run time.
            lock.notifyAll();
        }
    }

    final void insertDelayed(DelayedTask task) {
        synchronized (lock) {
            long runTime = task.getNextRunTime(); // task run-time
            int lowIndex = 0; // initial range
            int highIndex = delayedTasks.size();
            while (lowIndex < highIndex) { // non-empty range search
                int midIndex = (lowIndex + highIndex) / 2;
                DelayedTask midTask = (DelayedTask) (delayedTasks.elementAt(midIndex));
                long midRunTime = midTask.getNextRunTime();
                // Using >= keeps run times ascending, and first-in first-out among equal times.
                if (runTime >= midRunTime) {
                    lowIndex = midIndex + 1;
                } else {
                    highIndex = midIndex;
                }
            }
            delayedTasks.insertElementAt(task, lowIndex);
            task.setState(Task.STATE_DELAYED);
            lock.notifyAll();
        }
    }

    /**
     * Asks the specified task to cancel itself while holding this scheduler's lock.
     * 
     * @param task
     *            the task to cancel.
     * @return the result of the task's tryCancel().
     */
    public final int tryCancelTask(Task task) {
        synchronized (lock) {
            return task.tryCancel();
        }
    }

    /**
     * Starts this TaskScheduler.
     */
    public final void start() {
        synchronized (lock) {
            if (!running) {
                this.running = true;
            } else {
                return;
            }
            for (int i = 0; i < workers.length; i++) {
                workers[i] = threadFactory.newThread(threadName + "-" + i, this);
                workers[i].start();
            }
        }
    }

    public final void stop() {
        synchronized (lock) {
            if (running) {
                running = false;
                for (int i = 0; i < workers.length; i++) {
                    workers[i] = null;
                }
                lock.notifyAll();
            }
        }
    }

    /**
     * Returns true only if the task was removed from a queue. A running task is set idle so it is
     * not requeued after its run.
     */
    final boolean cancelTask(Task task) {
        synchronized (lock) {
            switch (task.getState()) {
            case Task.STATE_DELAYED:
                delayedTasks.removeElement(task);
                task.setState(Task.STATE_IDLE);
                lock.notifyAll();
                break;
            case Task.STATE_READY:
                readyTasks.removeElement(task);
                task.setState(Task.STATE_IDLE);
                lock.notifyAll();
                break;
            case Task.STATE_RUNNING:
            case Task.STATE_REDISPATCHED:
                task.setState(Task.STATE_IDLE);
                return false;
            default:
                return false;
            }
            return true;
        }
    }

    public final void run() {
        PriorityTask task = null;
        for (;;) {
            synchronized (lock) {
                // The previous task's state is settled under the lock: it is requeued if
                // dispatched during its run, and otherwise set idle.
                if (task != null) {
                    if (task.getState() == Task.STATE_REDISPATCHED) {
                        task.requeue();
                    } else {
                        task.setState(Task.STATE_IDLE);
                    }
                }
                if (!awaitWork()) {
                    return; // ***** EXIT METHOD *****
                }
                task = takeNextTask();
            }
            // The task is null when the worker wakes before any delayed task is due.
            if (task != null) {
                try {
                    // simply execute the task and suppress all exceptions by the task
                    task.runTask();
                } catch (Throwable tx) {
                    DebugLog.log("runtime exception thrown by task [" + task + "]", tx); // log
                    tx.printStackTrace(); // output the stack trace
                }
            }
        }
    }
}
