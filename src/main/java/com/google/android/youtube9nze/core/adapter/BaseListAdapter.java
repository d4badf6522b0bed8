/*
 * Holds items in an untyped list and uses the position as the row id. Bulk changes notify the view
 * once per call, while addItem and insertItem do not notify on their own.
 */
package com.google.android.youtube9nze.core.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the views.
 */
public abstract class BaseListAdapter extends BaseAdapter {
  private final List items = new ArrayList();

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so a row's id shifts when an earlier item is inserted or removed.
    return position;
  }

  /**
   * There is no notify call here, so callers must call notifyDataSetChanged themselves. addItems
   * does this once after the whole batch.
   */
  protected void addItem(Object item) {
    items.add(item);
  }

  protected void insertItem(int location, Object item) {
    items.add(location, item);
  }

  /** Appends the items, one by one through addItem. */
  public void addItems(List list) {
    for (Object item : list) {
      addItem(item);
    }
    notifyDataSetChanged();
  }

  /**
   * Notifies twice, once after clearing and once after appending.
   */
  public void setItems(List list) {
    clearItems();
    addItems(list);
  }

  public void clearItems() {
    items.clear();
    notifyDataSetChanged();
  }

  public void removeItem(Object item) {
    // Removes only the first item equal to the argument. An absent item leaves the list unchanged
    // but still notifies.
    items.remove(item);
    notifyDataSetChanged();
  }
}
