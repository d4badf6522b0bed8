/*
 * Keeps a list of (enum value, label) pairs and a selected index, shown either on a button that
 * opens a single-choice dialog or in a spinner, and reports changes to a FilterListener. In the
 * button form, the AlertDialog is built up front, and the button's click asks the activity to show
 * its managed dialog by id. A dialog tap goes through SingleChoiceListener and a spinner pick goes
 * through onItemSelected, and both end in setSelectedIndex. setSelectedIndex updates the shown
 * label and notifies the listener only when the index changes.
 */
package com.google.android.youtube9nze.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.async.GDataRequests;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class FeedFilterDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {
  /**
   * Parallel to STANDARD_FEED_LABELS: entry i of each belongs together, so their order must match.
   */
  private static final GDataRequests.StandardFeed[] STANDARD_FEEDS = {
    GDataRequests.StandardFeed.TOP_RATED,
    GDataRequests.StandardFeed.TOP_FAVORITES,
    GDataRequests.StandardFeed.MOST_VIEWED,
    GDataRequests.StandardFeed.MOST_DISCUSSED
  };
  
  private static final int[] STANDARD_FEED_LABELS = {
      R.string.top_rated_videos,
      R.string.top_favorited_videos,
      R.string.most_viewed_videos,
      R.string.most_discussed_videos
  };
  
  /**
   * Parallel to LIVE_FEED_LABELS in the same way, so the two arrays must keep the same order.
   */
  private static final GDataRequests.LiveFeed[] LIVE_FEEDS = {
    GDataRequests.LiveFeed.FEATURED,
    GDataRequests.LiveFeed.LIVE_NOW,
    GDataRequests.LiveFeed.UPCOMING, 
    GDataRequests.LiveFeed.RECENTLY_BROADCASTED
  };
  
  private static final int[] LIVE_FEED_LABELS = {
      R.string.featured_events,
      R.string.live_now_events,
      R.string.upcoming_events,
      R.string.recent_events
  };
  
  protected final Activity activity;
  Dialog dialog;
  /**
   * Each element is a Pair whose first is the enum value and whose second is its display label.
   */
  private final List options;
  private final FilterListener listener;
  /**
   * Checked at construction to lie in [0, options.size()).
   */
  private int selectedIndex;
  private int dialogId;
  
  // Not null when the selection is shown on a button
  private Button button;
  
  // Not null when the selection is shown in a spinner
  private Spinner spinner;

  private FeedFilterDialog(
      Activity activity, FilterListener listener, List options, int selectedIndex) {
    // An empty options list fails this check, because no index fits.
    Preconditions.checkArgument(selectedIndex >= 0 && selectedIndex < options.size());
    this.listener = Preconditions.checkNotNull(listener);
    this.options = Preconditions.checkNotNull(options);
    this.activity = activity;
    this.selectedIndex = selectedIndex;
  }
  
  private FeedFilterDialog(
      Activity activity, FilterListener listener, List options,
        int selectedIndex, String title, Button button, int dialogId) {    
    this(activity, listener, options, selectedIndex);
    this.button = Preconditions.checkNotNull(button);
    this.dialogId = dialogId;
    // Labels are copied from the pairs in list order, so dialog row i maps to options index i.
    String[] choices = new String[options.size()];
    for(int i = 0; i < choices.length; i++) {
      choices[i] = (String) ((Pair) options.get(i)).second;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setSingleChoiceItems(choices, selectedIndex, new SingleChoiceListener(this));
    this.dialog = builder.create();
    // The button starts out showing the label of the initial selection.
    this.button.setText((CharSequence) ((Pair) options.get(selectedIndex)).second);
    this.button.setOnClickListener(this);
  }

  @Override public final void onClick(View view) {
    // Opens the activity's managed dialog of this id.
    activity.showDialog(dialogId);
  }
  
  final void setSelectedIndex(int newIndex) {
    // Re-selecting the current index does nothing, so the listener is not called for it.
    if (newIndex != selectedIndex) {
      selectedIndex = newIndex;
      if(button != null) {
        button.setText((CharSequence) ((Pair) options.get(newIndex)).second);
      } else if (spinner != null) {
        // The spinner is moved only when it differs, which avoids setting it again when the change
        // came from the spinner itself.
        if (spinner.getSelectedItemPosition() != newIndex) {
          spinner.setSelection(newIndex);
        }
      }
      // The listener receives the enum value, not the index.
      listener.onValueSelected((Enum) ((Pair) options.get(newIndex)).first);
    }
  }
  
  public final Dialog getDialog() {
    return dialog;
  }
  
  public final Enum getSelectedValue() {
    return (Enum) ((Pair) options.get(selectedIndex)).first;
  }

  @Override public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    setSelectedIndex(position);
  }

  @Override
  public final void onNothingSelected(AdapterView parent) {
    
  }
  
  public static FeedFilterDialog createTimeFilter(
      Activity activity, FilterListener listener, GDataRequests.TimeFilter timeFilter,
        Button button) {
    // values() is in declaration order, so timeFilter.ordinal() is the index of the current value
    // in choices; for example, the third constant has ordinal 2 and selects the third row.
    GDataRequests.TimeFilter[] allTimes = GDataRequests.TimeFilter.values();
    List choices = new ArrayList(allTimes.length);
    for (GDataRequests.TimeFilter time : allTimes) {
      choices.add(Pair.create(time, activity.getString(time.stringId)));
    }
    // 2 is the managed dialog id that the button's click passes to showDialog.
    return new FeedFilterDialog(
        activity, listener, choices, timeFilter.ordinal(),
        activity.getString(R.string.time_filter_dialog_title), button, 2);
  }
}
