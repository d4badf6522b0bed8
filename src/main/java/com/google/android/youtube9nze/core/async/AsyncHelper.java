package com.google.android.youtube9nze.core.async;

import java.util.concurrent.Executor;

/**
 * Runs each request on an executor and hands its result, or the exception it threw, to the
 * callback.
 */
public abstract class AsyncHelper implements Requester {
  private final Executor executor;

  protected AsyncHelper(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void request(final GDataRequest request, final AsyncCallback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Object response;
        try {
          response = fetch(request);
        } catch (Exception e) {
          callback.onError(request, e);
          return;
        }
        // Outside the try, so an exception thrown by the callback itself is not reported as a
        // failed fetch; it reaches the executor.
        callback.onResponse(request, response);
      }
    });
  }

  /** Sends the request and returns its parsed answer; runs on the executor. */
  protected abstract Object fetch(GDataRequest request) throws Exception;
}
