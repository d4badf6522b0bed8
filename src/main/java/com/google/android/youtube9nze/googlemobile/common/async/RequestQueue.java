package com.google.android.youtube9nze.googlemobile.common.async;

import com.google.android.youtube9nze.googlemobile.common.io.RecordStoreProvider;
import com.google.android.youtube9nze.googlemobile.common.tasks.TaskScheduler;
import com.google.android.youtube9nze.googlemobile.common.threads.NamedThreadFactory;

import java.util.Vector;

/**
 * Coordinates a series of requests, allowing them to be queued for subsequent processing.
 * Thread-safe
 */
public final class RequestQueue implements Runnable {

    /**
     * Package-visible so HttpRequestTask can read the scheduler and the client directly.
     */
    TaskScheduler scheduler;
    RecordStoreProvider httpClient;

    private NamedThreadFactory threadFactory;
    private String threadName;

    private Thread[] workers;

    private Vector pending = new Vector();
    private Object lock = new Object();
    
    private boolean running;

    /**
     * Creates a new RequestQueue that is ready for {@link #start()} to be invoked.
     * 
     * @param scheduler
     *            The {@link TaskScheduler} used for the requests' watchdog tasks.
     * @param threadFactory
     *            A {@link NamedThreadFactory} for generating worker threads
     * @param httpClient
     *            A {@link RecordStoreProvider}, shared by all requests in this queue.
     * @param threadName
     *            The prefix for the thread name, before threads numerically post-fix the name.
     * @param priority
     *            Ignored.
     */
    public RequestQueue(TaskScheduler scheduler, NamedThreadFactory threadFactory, RecordStoreProvider httpClient, String threadName, int priority) {
        this.scheduler = scheduler;
        this.threadFactory = threadFactory;
        this.httpClient = httpClient;
        this.threadName = threadName;

        // A fixed pool of three workers, so at most three requests run at once.
        this.workers = new Thread[3];
    }
    
    /**
     * The request is not queued yet. It is queued when onTaskDone() is called.
     */
    public final HttpRequest newRequest(String url) {
        return new HttpRequestTask(this, url);
    }

    /* package */boolean enqueue(HttpRequestTask op) {
        synchronized (lock) {
            boolean added = false;
            // A request that is already waiting is not queued twice. In that case this returns
            // false and wakes no one.
            if (!pending.contains(op)) {
                pending.addElement(op);
                added = true;
                // Wakes idle workers blocked in run().
                lock.notifyAll();
            }
            return added;
        }
    }

    /**
     * Starts this request queue so that any pending requests may be handled.
     */
    public final void start() {
        synchronized (lock) {
            if (!running) {
                this.running = true;
            }
            else {
                // A second start() is a no-op, so threads are created only once per running
                // period.
                return;
            }
            for (int i = 0; i < workers.length; i++) {
                workers[i] = threadFactory.newThread(threadName + "-" + i, this);
                workers[i].start();
            }
        }
    }

    /**
     * Stops this request queue from running. Has no effect if the queue is not started.
     */
    public final void stop() {
        synchronized (lock) {
            if (running) {
                running = false;
                for (int i = 0; i < workers.length; i++) {
                    // Threads are dropped, not interrupted. Each one exits the next time it checks
                    // running under the lock, which may be after it finishes its current request.
                    workers[i] = null;
                }
                lock.notifyAll();
            }
        }
    }

    public final void run() {
        for (;;) {
            HttpRequestTask op;
            synchronized (lock) {
                // The loop guards against spurious wakeups and against another worker taking the
                // element first.
                while (running && pending.size() == 0) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return; // Oops, we're done
                    }
                }

                // Stopping takes precedence over pending work. Requests still in the vector stay
                // there.
                if (!running) {
                    return;
                }

                // First in, first out: the oldest request runs first.
                op = (HttpRequestTask) pending.elementAt(0);
                pending.removeElementAt(0);
            }
            try {
                // Runs outside the lock so other workers can dequeue in the meantime.
                op.run();
            } catch (Throwable t) {
                /*
                 * We swallow all exceptions. If an exception is going to be thrown, that should
                 * indicate a coding error - either from this class, the Task framework itself, or
                 * from any invoked Runnable.
                 */
            }
        }
    }
}
