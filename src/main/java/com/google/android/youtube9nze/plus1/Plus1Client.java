/*
 * Builds one PlusOneController per account name on first request and keeps it, so every caller for
 * an account shares its cache. All controllers run their background work on one single-thread
 * executor and hand results to an executor that posts to the main looper.
 */
package com.google.android.youtube9nze.plus1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.InMemoryPlusOneCache;
import com.google.android.plus1.PlusOneController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's +1 service client: one controller per account (null: anonymous), each with its own
 * cache, all sharing one background worker and handing results to the main thread.
 */
public class Plus1Client {
  private final Context context;
  private final ExecutorService background = Executors.newSingleThreadExecutor();
  private final Executor ui;
  private final Map<String, PlusOneController> controllers = new HashMap<>();

  public Plus1Client(Context context) {
    // The application context is kept so the client holds no activity.
    this.context = context.getApplicationContext();
    final Handler main = new Handler(Looper.getMainLooper());
    ui = new Executor() {
      @Override
      public void execute(Runnable task) {
        main.post(task);
      }
    };
  }

  public PlusOneController getController(String accountName) {
    // HashMap accepts a null key, so the anonymous controller is cached like any other.
    PlusOneController controller = controllers.get(accountName);
    if (controller == null) {
      controller = new PlusOneController(new ApiaryPlusOneApi(context, accountName),
          new InMemoryPlusOneCache(), background, ui);
      controllers.put(accountName, controller);
    }
    return controller;
  }
}
