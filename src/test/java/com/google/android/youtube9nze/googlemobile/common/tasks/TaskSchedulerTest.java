/*
 * Tests TaskScheduler with tasks that record their names in runs and count down latches that the
 * test thread waits on. Each test gets its own scheduler, stopped after it; tasks scheduled before
 * start are held, so a test can fix their order before the worker runs.
 */
package com.google.android.youtube9nze.googlemobile.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.youtube9nze.googlemobile.common.threads.CountingThreadFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class TaskSchedulerTest {
  private final TaskScheduler scheduler =
      new TaskScheduler(new CountingThreadFactory(), "test", 0);
  /**
   * Written by the worker thread and read by the test thread, hence a concurrent list.
   */
  private final List<String> runs = new CopyOnWriteArrayList<>();

  @After
  public void stop() {
    scheduler.stop();
  }

  private Runnable record(String name, CountDownLatch done) {
    return () -> {
      runs.add(name);
      done.countDown();
    };
  }

  @Test
  public void runsReadyTasksInOrderThenDelayedOnesWhenDue() throws Exception {
    CountDownLatch done = new CountDownLatch(3);
    DelayedTask delayed = new DelayedTask(scheduler, record("delayed", done));
    delayed.setDelay(200);
    long start = System.currentTimeMillis();
    // Scheduled before the ready tasks but run after them, since its 200 ms delay has not passed
    // when the worker starts.
    delayed.schedule();
    new PriorityTask(scheduler, record("first", done)).schedule();
    new PriorityTask(scheduler, record("second", done)).schedule();
    scheduler.start();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertEquals(List.of("first", "second", "delayed"), runs);
    assertTrue(System.currentTimeMillis() - start >= 200);
  }

  @Test
  public void cancelledTasksNeverRun() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    DelayedTask delayed = new DelayedTask(scheduler, record("delayed", done));
    delayed.setDelay(100);
    delayed.schedule();
    PriorityTask ready = new PriorityTask(scheduler, record("ready", done));
    ready.schedule();
    // Cancelling the pending delayed task returns -1, the pending ready task 1, and the same ready
    // task again 0.
    assertEquals(-1, delayed.cancel());
    assertEquals(1, ready.cancel());
    assertEquals(0, ready.cancel());
    scheduler.start();
    // 400 ms is longer than the 100 ms delay, so the delayed task would have run by now had it not
    // been cancelled.
    assertTrue(!done.await(400, TimeUnit.MILLISECONDS));
    assertEquals(List.of(), runs);
  }

  @Test
  public void taskScheduledWhileRunningRunsAgainAfterwards() throws Exception {
    CountDownLatch done = new CountDownLatch(2);
    PriorityTask[] task = new PriorityTask[1];
    task[0] = new PriorityTask(scheduler, () -> {
      // The task reschedules itself only on its first run, while it is still running, and the
      // scheduler runs it once more afterwards.
      if (runs.isEmpty()) {
        task[0].schedule();
      }
      runs.add("run");
      done.countDown();
    });
    task[0].schedule();
    scheduler.start();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertEquals(2, runs.size());
  }

  /** Records the run, then holds the worker until the latch opens. */
  private Runnable hold(String name, CountDownLatch latch) {
    return () -> {
      runs.add(name);
      try {
        latch.await();
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    };
  }

  @Test
  public void aStopAndStartDuringATaskLeavesOneWorker() throws Exception {
    CountDownLatch first = new CountDownLatch(1);
    CountDownLatch second = new CountDownLatch(1);
    new PriorityTask(scheduler, hold("first", first)).schedule();
    scheduler.start();
    // Polls until the worker is inside the first task, so the stop and start happen while it is
    // blocked there.
    while (runs.size() < 1) {
      Thread.sleep(10);
    }
    scheduler.stop();
    scheduler.start();
    new PriorityTask(scheduler, hold("second", second)).schedule();
    while (runs.size() < 2) {
      Thread.sleep(10);
    }
    // Releasing the first task lets the worker from before the stop finish it.
    first.countDown();
    CountDownLatch done = new CountDownLatch(1);
    new PriorityTask(scheduler, record("third", done)).schedule();
    // The worker from before the stop has gone: the third task waits for the second.
    assertTrue(!done.await(300, TimeUnit.MILLISECONDS));
    second.countDown();
    // Once the second task returns, the single remaining worker takes the third.
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void throwingTaskLeavesTheWorkerRunning() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    new PriorityTask(scheduler, () -> {
      // The exception must not end the worker, or the next task would never run.
      throw new IllegalStateException("task failure");
    }).schedule();
    new PriorityTask(scheduler, record("after", done)).schedule();
    scheduler.start();
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }
}
