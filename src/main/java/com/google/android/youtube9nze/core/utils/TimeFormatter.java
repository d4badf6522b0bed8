/*
 * Turns the time since a date into a localized phrase, picking the largest unit the elapsed time
 * reaches and its plural form.
 */
package com.google.android.youtube9nze.core.utils;

import android.content.res.Resources;

import com.google.android.youtube9nze.R;

import java.util.Date;

/**
 * Says how long ago a moment was ("5 minutes ago").
 */
public final class TimeFormatter {
  private static final long MINUTE = 60 * 1000L;
  private static final long HOUR = 60 * MINUTE;
  private static final long DAY = 24 * HOUR;

  private TimeFormatter() {
  }

  /** An empty string for a null date; moments in the future count as now. */
  public static String format(Date date, Resources resources) {
    if (date == null) {
      return "";
    }
    long ago = System.currentTimeMillis() - date.getTime();
    if (ago < MINUTE) {
      return resources.getString(R.string.time_just_now);
    }
    if (ago < HOUR) {
      // Integer division truncates: 150000 ms gives 2 minutes.
      return quantity(resources, R.plurals.time_minutes_ago, ago / MINUTE);
    }
    if (ago < DAY) {
      return quantity(resources, R.plurals.time_hours_ago, ago / HOUR);
    }
    if (ago < 30 * DAY) {
      return quantity(resources, R.plurals.time_days_ago, ago / DAY);
    }
    if (ago < 365 * DAY) {
      // Months and years are fixed 30 and 365 days: 45 days gives 1 month, 364 days gives 12
      // months.
      return quantity(resources, R.plurals.time_months_ago, ago / (30 * DAY));
    }
    return quantity(resources, R.plurals.time_years_ago, ago / (365 * DAY));
  }

  private static String quantity(Resources resources, int id, long count) {
    // The count is passed twice, once to choose the plural form and once as the format argument.
    return resources.getQuantityString(id, (int) count, (int) count);
  }
}
