package com.google.android.youtube9nze.core.ui;

import android.app.Activity;

import com.google.android.youtube9nze.core.adapter.BaseListAdapter;
import com.google.android.youtube9nze.core.async.Page;
import com.google.android.youtube9nze.core.async.Requester;

import java.util.ArrayList;
import java.util.List;

/**
 * A list controller for feeds whose entries may be of no use to the list: only the entries that
 * {@link #isValidEntry} accepts are shown and handed to onEntriesLoaded.
 */
public class FeedListController extends ListController {
  public FeedListController(Activity activity, ListContainer container, BaseListAdapter adapter,
      Requester requester) {
    super(activity, container, adapter, requester);
  }

  /**
   * Accepts every entry; subclasses override it to drop entries the list cannot show.
   */
  public boolean isValidEntry(Object entry) {
    return true;
  }

  @Override
  public void onResponse(Object request, Object response) {
    Page page = (Page) response;
    List valid = new ArrayList();
    for (Object entry : page.entries) {
      if (isValidEntry(entry)) {
        valid.add(entry);
      }
    }
    // The page keeps its total and next request, so paging goes on even when every entry was
    // dropped.
    super.onResponse(request, new Page(valid, page.totalItems, page.next));
  }
}
