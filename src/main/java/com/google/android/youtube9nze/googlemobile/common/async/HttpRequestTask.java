package com.google.android.youtube9nze.googlemobile.common.async;

import com.google.android.youtube9nze.googlemobile.common.io.IoUtils;
import com.google.android.youtube9nze.googlemobile.common.io.RecordStore;
import com.google.android.youtube9nze.googlemobile.common.tasks.Task;
import com.google.android.youtube9nze.googlemobile.common.tasks.TaskScheduler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * An HTTP request task, bound to a known URL and method.
 */
final class HttpRequestTask extends AsyncOperation implements HttpRequest, Runnable {

  private String method;
  private String contentType;
  private String contentEncoding;
  private DataInputStream inputStream;
  private InputStream body;
  private int statusCode;
  private long contentLength;
  private long timeout;
  private String url;
  private RecordStore connection;
  private RequestQueue queue;

  public HttpRequestTask(RequestQueue queue, String url) {
    // The default timeout is 20000 ms, or 20 seconds. The default method is GET.
    this.timeout = 20000;
    this.method = "GET";
    this.queue = queue;
    this.url = url;
  }

  private synchronized long getTimeout() {
    return timeout;
  }

  public final synchronized void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public final synchronized void setBody(InputStream body) {
    this.body = body;
  }

  public final synchronized void setMethod(String method) {
    this.method = method;
  }

  public final synchronized void cancel() {
    IoUtils.closeInput(inputStream);
    IoUtils.closeRecordStore(connection);
    super.cancel();
  }

  /**
   * Stores the monitor task and then submits this request. enqueue ignores a request that is
   * already waiting.
   */
  public final void onTaskDone(Task task) {
    setTask(task);
    queue.enqueue(this);
  }

  public final synchronized void setContentType(String value) {
    contentType = value;
  }

  /* Accessors which ensure the operation is complete before returning a result */
  public final synchronized int getStatusCode() {
    checkCompleted();
    return statusCode;
  }

  public final synchronized long getContentLength() {
    checkCompleted();
    return contentLength;
  }

  public final synchronized String getContentEncoding() {
    checkCompleted();
    return contentEncoding;
  }

  public final synchronized DataInputStream getInputStream() {
    checkCompleted();
    return inputStream;
  }

  /**
   * Called by the watchdog. Only a running request is failed, so a finished request keeps its
   * result.
   */
  public final synchronized void markTimedOut() {
    if (getState() == STATE_RUNNING) {
      fail(new WatchdogException());
    }
  }

  public final void run() {
    /* Schedule a watchdog that fails this request if it is still running once the timeout elapses. */
    TaskScheduler scheduler = queue.scheduler;
    // The watchdog is scheduled before markRunning, so the timeout also covers opening the
    // connection and copying the body.
    WatchdogTask watchdog = new WatchdogTask(scheduler);
    watchdog.setRequest(this);
    watchdog.setDelay(getTimeout());
    watchdog.schedule();
    DataOutputStream outputStream = null;

    try {
      RecordStore conn;
      InputStream requestBody;
      // Setup happens under the lock so the accessors and cancel() see consistent fields. The body
      // copy and the reads happen outside it so they do not block those calls.
      synchronized (this) {
        if (getState() == STATE_CANCELLED) {
          return;
        }
        // mark this request as RUNNING, let the watchdog know
        markRunning();

        // POST requests open the connection for writing
        boolean write = method.equals("POST");

        // Only the exact, case-sensitive method "POST" opens the connection for writing.
        connection = queue.httpClient.open(url, write);
        if (contentType != null) {
          connection.setRequestProperty("Content-Type", contentType);
        }

        if (body != null)
          outputStream = connection.openOutput();

        conn = connection;
        requestBody = body;
      }

      // outputStream is non-null here because it was opened under the same body check, using the
      // same snapshot.
      if (requestBody != null) {
        try {
          IoUtils.copy(requestBody, outputStream);
        } finally {
          // The output is closed even if copying throws.
          IoUtils.closeOutput(outputStream);
        }
      }

      int code = conn.getResponseCode();
      long length = conn.getContentLength();
      String coding = conn.getContentEncoding();
      DataInputStream istream = conn.openInput();

      // Only a 200 response triggers flush(true) on the shared client.
      if (code == 200) {
          queue.httpClient.flush(true);
      }

      synchronized (this) {
        /*
         * We ignore complete calls if the state is no longer running. Note that state machine
         * transitions are not formally enforced in AsyncOperation, we must explicitly ensure
         * STATE_COMPLETED is only entered while running.
         */
        if (getState() == STATE_RUNNING) {
          this.statusCode = code;
          this.contentLength = length;
          this.contentEncoding = coding;
          // istream is closed when the caller calls cancel
          this.inputStream = istream;

          // we're done - set status to STATE_COMPLETED and schedule monitor Task (if one specified)
          complete();
        } else {
          IoUtils.closeInput(istream);
        }
      }
    } catch (Exception ex) {
      synchronized (this) {
        // A request the watchdog already failed keeps its WatchdogException rather than this one.
        if (getState() == STATE_RUNNING) {
          fail(ex);
        }
      }
    } finally {
      /* stop timer series for this request, the operation is completed one way or the other */
      watchdog.cancel();
    }
  }
}
