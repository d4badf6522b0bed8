/*
 * Loads feeds into a PagedListView page by page through the given adapter and Requester. request
 * records each request in pending, shows the loading footer and sends it. Answers return through
 * an ActivityCallback that wraps this controller, and done drops any answer that is no longer
 * pending. A counted page adds its entries and keeps its next link, which onScroll sends once the
 * last row is in view and nothing is pending. Subclasses hook in through onEntriesLoaded and
 * onLoadError.
 */
package com.google.android.youtube9nze.core.ui;

import android.app.Activity;
import android.widget.AbsListView;

import com.google.android.youtube9nze.core.ErrorHelper;
import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.async.ActivityCallback;
import com.google.android.youtube9nze.core.async.AsyncCallback;
import com.google.android.youtube9nze.core.async.GDataRequest;
import com.google.android.youtube9nze.core.async.Page;
import com.google.android.youtube9nze.core.async.Requester;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills a list from feeds page by page: the first page on load, the next one when the list is
 * scrolled to its end.
 */
public class ListController implements AsyncCallback, AbsListView.OnScrollListener {
  protected final Activity activity;
  private final PagedListView listView;
  private final BaseListAdapter adapter;
  private final Requester requester;
  private final AsyncCallback callback;
  /** Requests whose answers are still wanted; reset and cancelRequests drop them. */
  private final Set pending = new HashSet();
  /**
   * Link to the page after the last one answered; with several feeds it holds the link of
   * whichever answered last, and null stops further loading.
   */
  private GDataRequest next;

  public ListController(Activity activity, PagedListView listView, BaseListAdapter adapter,
      Requester requester) {
    this.activity = activity;
    this.listView = listView;
    this.adapter = adapter;
    this.requester = requester;
    callback = new ActivityCallback(activity, this);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(this);
  }

  /** Empties the list and loads the first page of each feed. */
  public void load(GDataRequest[] requests) {
    reset();
    for (GDataRequest request : requests) {
      request(request);
    }
  }

  public void reset() {
    cancelRequests();
    next = null;
    adapter.clearItems();
  }

  public void cancelRequests() {
    pending.clear();
    listView.showContent();
  }

  private void request(GDataRequest request) {
    // Added before sending, so an answer that arrives at once is still found in pending.
    pending.add(request);
    listView.showLoading();
    requester.request(request, callback);
  }

  @Override
  public void onResponse(Object request, Object response) {
    if (done(request)) {
      Page page = (Page) response;
      next = page.next;
      adapter.addItems(page.entries);
      onEntriesLoaded((GDataRequest) request, page.entries);
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    if (done(request)) {
      onLoadError(exception);
    }
  }

  private boolean done(Object request) {
    // With pending {A, B}, A's answer returns true but leaves the footer shown; B's answer empties
    // the set and hides it. An answer whose request was cleared by cancelRequests returns false
    // and is ignored.
    boolean wanted = pending.remove(request);
    if (pending.isEmpty()) {
      listView.showContent();
    }
    return wanted;
  }

  protected void onEntriesLoaded(GDataRequest request, List entries) {
  }

  protected void onLoadError(Exception exception) {
    ErrorHelper.showError(activity, exception);
  }

  @Override
  public void onScroll(AbsListView view, int first, int visible, int total) {
    if (next != null && pending.isEmpty() && first + visible >= total) {
      GDataRequest request = next;
      // Cleared before sending so later scroll events cannot send the same page twice.
      next = null;
      request(request);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int state) {
  }
}
