/*
 * Drives RequestQueue against an in-process JDK HttpServer on the loopback address. The handler
 * counts each request in hits and echoes method, Content-Type and body, while the paths /slow,
 * /bodiless and /missing delay the reply, send no body or answer 404. Each test creates a request,
 * waits for it through await, then checks its status, body, exception or the HttpWorks entry in
 * the persistent store.
 */
package com.google.android.youtube9nze.googlemobile.common.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.youtube9nze.googlemobile.common.AppServices;
import com.google.android.youtube9nze.googlemobile.common.io.PersistentStore;
import com.google.android.youtube9nze.googlemobile.common.io.UrlConnectionStore;
import com.google.android.youtube9nze.googlemobile.common.tasks.PriorityTask;
import com.google.android.youtube9nze.googlemobile.common.tasks.TaskScheduler;
import com.google.android.youtube9nze.googlemobile.common.threads.CountingThreadFactory;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RequestQueueTest {
  private HttpServer server;
  private TaskScheduler scheduler;
  private RequestQueue queue;
  private final AtomicInteger hits = new AtomicInteger();

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, which url reads back from the running server.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      hits.incrementAndGet();
      if (exchange.getRequestURI().getPath().equals("/slow")) {
        try {
          // Sleeping a second lets a 200 ms request timeout expire before any answer is sent.
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          // answer now
        }
      }
      // For the POST test this is "POST text/plain ping", 20 bytes; a request without Content-Type
      // echoes null in that place.
      byte[] body = ("" + exchange.getRequestMethod() + " "
          + exchange.getRequestHeaders().getFirst("Content-Type") + " "
          + new String(exchange.getRequestBody().readAllBytes())).getBytes();
      if (exchange.getRequestURI().getPath().equals("/bodiless")) {
        // A length of -1 sends the status with no response body.
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
      exchange.sendResponseHeaders(status, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    CountingThreadFactory threads = new CountingThreadFactory();
    scheduler = new TaskScheduler(threads, "scheduler", 0);
    scheduler.start();
    queue = new RequestQueue(scheduler, threads, new UrlConnectionStore(), "http", 0);
    queue.start();
  }

  @After
  public void tearDown() {
    queue.stop();
    scheduler.stop();
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  private void await(HttpRequest request) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // onTaskDone is handed a task that counts the latch down; the test fails if the request has
    // not finished within 5 seconds.
    request.onTaskDone(new PriorityTask(scheduler, done::countDown));
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void postReturnsStatusLengthAndBodyAndMarksHttpWorking() throws Exception {
    PersistentStore store = AppServices.getInstance().getPersistentStore();
    // Clearing the entry first lets the later check show that this request set it.
    store.putBytes("HttpWorks", null);
    HttpRequest request = queue.newRequest(url("/echo"));
    request.setMethod("POST");
    request.setContentType("text/plain");
    request.setBody(new ByteArrayInputStream("ping".getBytes()));
    await(request);
    assertEquals(200, request.getStatusCode());
    // 20 is the length of the echoed "POST text/plain ping".
    assertEquals(20, request.getContentLength());
    DataInputStream in = request.getInputStream();
    assertEquals("POST text/plain ping", new String(in.readAllBytes()));
    assertNotNull(store.getBytes("HttpWorks"));
    request.cancel();
  }

  @Test
  public void errorStatusIsReportedWithoutMarkingHttpWorking() throws Exception {
    PersistentStore store = AppServices.getInstance().getPersistentStore();
    store.putBytes("HttpWorks", null);
    HttpRequest request = queue.newRequest(url("/missing"));
    await(request);
    assertEquals(404, request.getStatusCode());
    // A 404 completes the request but leaves the entry cleared.
    assertNull(store.getBytes("HttpWorks"));
  }

  @Test
  public void bodilessErrorCompletesWithItsStatusAndAnEmptyBody() throws Exception {
    HttpRequest request = queue.newRequest(url("/bodiless"));
    await(request);
    assertEquals(404, request.getStatusCode());
    assertEquals(0, request.getInputStream().readAllBytes().length);
    request.cancel();
  }

  @Test
  public void slowRequestFailsWithWatchdogException() throws Exception {
    HttpRequest request = queue.newRequest(url("/slow"));
    request.setTimeout(200);
    await(request);
    // The 200 ms timeout on a handler that sleeps a second ends the request with a
    // WatchdogException instead of a response.
    assertTrue(request.getException() instanceof WatchdogException);
    try {
      request.getStatusCode();
      fail();
    } catch (IllegalStateException expected) {
      // results are only there once the request has completed
    }
    request.cancel();
  }

  @Test
  public void requestCancelledBeforeItRunsIsNeverSent() throws Exception {
    HttpRequest request = queue.newRequest(url("/echo"));
    request.cancel();
    // The cancelled request is given a completion task but never awaited; once a second request
    // has finished, the handler has counted only one request.
    request.onTaskDone(new PriorityTask(scheduler, () -> { }));
    await(queue.newRequest(url("/echo")));
    assertEquals(1, hits.get());
  }

  @Test
  public void unreachableServerFailsTheRequest() throws Exception {
    // Port 1 normally has no listener on the loopback address, so the connection fails.
    HttpRequest request = queue.newRequest("http://127.0.0.1:1/");
    await(request);
    assertTrue(request.hasException());
  }
}
