package com.google.android.youtube9nze.core.async;

import java.util.List;

/**
 * One page of a feed: its entries (model objects), the feed's total, and the request for the next
 * page, null on the last one.
 */
public final class Page {
  /**
   * The entries are model objects; list controllers cast them, for example to Video.
   */
  public final List entries;
  public final int totalItems;
  /**
   * Null on the last page, so a null next means there is nothing more to load.
   */
  public final GDataRequest next;

  public Page(List entries, int totalItems, GDataRequest next) {
    this.entries = entries;
    this.totalItems = totalItems;
    this.next = next;
  }
}
